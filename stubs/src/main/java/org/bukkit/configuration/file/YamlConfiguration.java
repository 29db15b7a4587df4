// Stand-in for the Spigot API, which no registry here serves: only what NekoParkour and the stand-in server call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.MemorySection;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(plain(this));
    }

    // Sections become maps and an ItemStack its material, amount, name and lore, which getItemStack reads back.
    private static Object plain(Object value) {
        if (value instanceof ItemStack) {
            return ((ItemStack) value).serialize();
        }
        if (!(value instanceof MemorySection)) {
            return value;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        ((MemorySection) value).getValues(false).forEach((key, child) -> map.put(key, plain(child)));
        return map;
    }

    // A missing or unreadable file gives an empty configuration, as the real one does after logging why.
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            Object root = new Yaml().load(Files.readString(file.toPath(), StandardCharsets.UTF_8));
            if (root instanceof Map) {
                ((Map<?, ?>) root).forEach((key, value) -> config.set(String.valueOf(key), value));
            }
        } catch (IOException e) {
            // nothing to load
        }
        return config;
    }
}
