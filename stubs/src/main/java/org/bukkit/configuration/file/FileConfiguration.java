// Stand-in for the Bukkit API (no registry here serves it), written from the plug-in's calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A YAML file's contents, read and written with SnakeYAML. */
public class FileConfiguration extends ConfigurationSection {

    public FileConfiguration() {
        super(new LinkedHashMap<>());
    }

    public void load(File file) throws IOException {
        try (Reader in = Files.newBufferedReader(file.toPath())) {
            map.clear();
            if (new Yaml().load(in) instanceof Map<?, ?> root) {
                map.putAll(withStringKeys(root));
            }
        }
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), new Yaml(options).dump(map));
    }

    /** YAML reads a key such as 1 as a number; section keys are always strings. */
    private static Map<String, Object> withStringKeys(Map<?, ?> source) {
        Map<String, Object> result = new LinkedHashMap<>();
        source.forEach((key, value) -> result.put(String.valueOf(key),
                value instanceof Map<?, ?> section ? withStringKeys(section) : value));
        return result;
    }
}
