/*
 * Checks a start with no config file: the mod logs its start and writes a default config with
 * every Values component as a key, holding its default and a comment line describing it.
 */
package com.telnorel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Reader;
import java.lang.reflect.RecordComponent;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void firstStartCreatesTheModAndWritesTheDefaultConfig() throws Exception {
        List<String> log = StandInClient.start(null);

        assertTrue(log.get(0).endsWith("telnorel - Initializing No Ghost Blocks"), log.toString());
        assertTrue(log.get(1).contains("Created default config at " + StandInClient.CONFIG.toAbsolutePath()), log.toString());
        String text = Files.readString(StandInClient.CONFIG);
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(StandInClient.CONFIG)) {
            properties.load(reader);
        }
        ModConfig.Values defaults = ModConfig.Values.defaults();
        assertEquals(13, properties.size());
        // Reflection over the record ties the file to Values, so a component without a key, a
        // matching default or a #name: comment line fails here.
        for (RecordComponent component : ModConfig.Values.class.getRecordComponents()) {
            assertEquals(String.valueOf(component.getAccessor().invoke(defaults)), properties.getProperty(component.getName()));
            assertTrue(text.contains("\n#" + component.getName() + ": "), component.getName());
        }
    }
}
