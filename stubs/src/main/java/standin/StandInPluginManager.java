/* Stand-in for a Paper server (the host, which can't be had here): a plain replacement that lets the plug-in run. */
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/** Keeps each event class's handlers and hands events to them, as the server's per-class handler lists do. */
final class StandInPluginManager implements PluginManager {
    private record Handler(Plugin plugin, Listener listener, Method method) {}

    private final Map<Class<?>, List<Handler>> handlers = new HashMap<>();
    private final StandInScheduler scheduler;

    StandInPluginManager(StandInScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (!method.isAnnotationPresent(EventHandler.class) || method.getParameterCount() != 1) continue;
            Class<?> eventClass = method.getParameterTypes()[0];
            if (!Event.class.isAssignableFrom(eventClass)) continue;
            handlers.computeIfAbsent(eventClass, c -> new ArrayList<>()).add(new Handler(plugin, listener, method));
        }
    }

    /** Runs the handlers of the event's exact class; one that throws is logged and the rest still run. */
    @Override
    public void callEvent(Event event) {
        for (Handler h : List.copyOf(handlers.getOrDefault(event.getClass(), List.of()))) {
            try {
                h.method.invoke(h.listener, event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                Throwable cause = e instanceof InvocationTargetException ite ? ite.getCause() : e;
                h.plugin.getLogger().log(Level.SEVERE, "Could not pass event "
                        + event.getClass().getSimpleName() + " to " + h.plugin.getName(), cause);
            }
        }
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) return;
        ((JavaPlugin) plugin).setEnabled(false);
        handlers.values().forEach(list -> list.removeIf(h -> h.plugin == plugin));
        scheduler.cancelTasks(plugin);
    }
}
