/*
 * Parses the bundled JSON with Jackson and publishes the result in two places: the static
 * Values.config, and HttpUtil's static connect and read timeouts. Callers therefore see the
 * settings through those statics as well as through the returned object.
 */
package net.selsavan.eisdigital.config;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;

import net.selsavan.eisdigital.util.HttpUtil;

/**
 * Loads the settings shipped in assets/settings.json into Values.config and the HttpUtil timeouts.
 */
public class SettingsService {

    public static final String SETTINGS_FILE = "settings.json";

    private final Context context;

    public SettingsService(Context context) {
        this.context = context;
    }

    /**
     * The context parameter is used here, not the field. A missing or malformed file throws
     * IOException, and Values.config and the timeouts then keep their previous values.
     */
    public Values.Config loadConfig(Context context) throws IOException {
        InputStream is = context.getAssets().open(SETTINGS_FILE);
        try {
            Values.config = new ObjectMapper().readValue(is, Values.Config.class);
        } finally {
            // The finally block closes the asset stream even when parsing throws.
            is.close();
        }
        HttpUtil.httpTimeoutConnect = Values.config.getHttpTimeoutConnect();
        HttpUtil.httpTimeoutRead = Values.config.getHttpTimeoutRead();
        return Values.config;
    }
}
