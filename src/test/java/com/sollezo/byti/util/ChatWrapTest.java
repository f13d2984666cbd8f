/*
 * Checks ChatWrap's pixel arithmetic: string widths, wrapping to 320 px with a two-space indent on
 * continuation lines, and fillers that approximate a width.
 */
package com.sollezo.byti.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class ChatWrapTest {

    @Test
    void widthsAddOnePixelOfSpacingPerCharacter() {
        assertEquals(0, ChatWrap.widthOf(""));
        assertEquals(7 + 3, ChatWrap.widthOf("hi"));
        assertEquals(8 + 5 + 7 + 7, ChatWrap.widthOf("W \u00A0\u00E9"));
    }

    @Test
    void wrapsAt320PxWithHangingIndent() {
        // The first line fills exactly 320 px, and each later line starts with two spaces. A
        // single word wider than the limit is kept whole, and empty text gives no lines.
        List<String> lines = ChatWrap.wrap("aaaaaI " + "aaaaa ".repeat(14) + "aaaaa");
        assertEquals(List.of("aaaaaI" + " aaaaa".repeat(7), "  aaaaa" + " aaaaa".repeat(6), "  aaaaa"), lines);
        assertEquals(320, ChatWrap.widthOf(lines.get(0)));
        String wide = "W".repeat(50);
        assertEquals(List.of(wide), ChatWrap.wrap(wide));
        assertEquals(List.of(), ChatWrap.wrap(""));
    }

    @Test
    void fillersRoundToTheNearestWidth() {
        assertEquals("", ChatWrap.fillToWidth(0, ' '));
        assertEquals("   ", ChatWrap.fillToWidth(13, ' '));
        assertEquals("", ChatWrap.fillToWidthBest(-3));
        // A 12 px filler is built from a no-break space plus a space. A negative width gives an
        // empty filler.
        assertEquals("\u00A0 ", ChatWrap.fillToWidthBest(12));
        assertEquals(" ", ChatWrap.fillToWidthBest(6));
    }
}
