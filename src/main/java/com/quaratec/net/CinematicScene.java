/*
 * Holds the shared mod identifier and logger that the client classes reuse, and logs one line when
 * the main entrypoint runs.
 */
package com.quaratec.net;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CinematicScene implements ModInitializer {

    public static final String MOD_ID = "cinematic-scene";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("CinematicScene: entrypoint 'main' inicializado.");
    }

    /**
     * The namespace is always MOD_ID; only the path varies per call.
     */
    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }
}
