// Stand-in for the Bukkit API: hands events to listeners, LOWEST to MONITOR.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private record Handler(Listener listener, Method method, EventHandler settings) {
    }

    private final List<Handler> handlers = new ArrayList<>();

    /**
     * The plugin is ignored; Bukkit requires an enabled one.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            EventHandler settings = method.getAnnotation(EventHandler.class);
            if (settings != null) {
                method.setAccessible(true);
                handlers.add(new Handler(listener, method, settings));
            }
        }
        // A stable sort keeps registration order within a priority.
        handlers.sort(Comparator.comparing(handler -> handler.settings().priority()));
    }

    public void callEvent(BlockBreakEvent event) throws ReflectiveOperationException {
        for (Handler handler : handlers) {
            if (!(handler.settings().ignoreCancelled() && event.isCancelled())
                    && handler.method().getParameterTypes()[0].isInstance(event)) {
                // A throwing handler stops dispatch here; Bukkit logs the error and continues.
                handler.method().invoke(handler.listener(), event);
            }
        }
    }
}
