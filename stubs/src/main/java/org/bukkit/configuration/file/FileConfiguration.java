// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileConfiguration {

    private final Map<String, Object> values;

    public FileConfiguration(Map<String, Object> values) {
        this.values = values == null ? Map.of() : values;
    }

    /**
     * Only top-level keys are looked up, while Bukkit also follows dotted paths into sections and
     * falls back to defaults.
     */
    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        if (values.get(path) instanceof List<?> list) {
            list.forEach(item -> result.add(String.valueOf(item)));
        }
        return result;
    }
}
