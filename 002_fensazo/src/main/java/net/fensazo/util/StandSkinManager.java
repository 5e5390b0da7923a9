/*
 * Resolves a skin URL to a texture location the client can bind, without blocking the caller.
 * getTexture returns the cached location once an upload has finished, and otherwise the default
 * player skin for the given UUID. The first time it sees a URL, it marks that URL as pending and
 * starts a background thread. That thread fetches the image over HTTP and passes it to the main
 * client thread, which registers it as a dynamic texture and caches it. The pending mark is
 * cleared whether the fetch succeeds or fails, so a failed URL is fetched again on a later call.
 */
package net.fensazo.util;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Asynchronously fetches and caches dynamic stand skins client-side from URLs.
 * Returns the default player skin for the given UUID as a fallback.
 */
@OnlyIn(Dist.CLIENT)

public class StandSkinManager {

    /**
     * Keyed by the URL with its surrounding quotes stripped; entries are added only by the task
     * queued to the client thread.
     */
    private static final Map<String, ResourceLocation> SKIN_CACHE = new HashMap<>();
    /**
     * Only the presence of a key matters; it means a fetch for that URL is still running.
     */
    private static final Map<String, Boolean> DOWNLOADING = new HashMap<>();

    public static ResourceLocation getTexture(String urlString, UUID fallbackId) {
        ResourceLocation fallback = DefaultPlayerSkin.m_118627_(fallbackId);
        // A null or empty URL never starts a download.
        if (urlString == null || urlString.isEmpty()) return fallback;

        // Strip surrounding quotes
        if (urlString.startsWith("\"") && urlString.endsWith("\"") && urlString.length() >= 2) {
            // A value such as "x" wrapped in double quotes becomes x, so the quoted and bare forms
            // share one cache entry; a lone quote character is left as is.
            urlString = urlString.substring(1, urlString.length() - 1);
        }

        // If it's cached, return immediately
        if (SKIN_CACHE.containsKey(urlString)) {
            return SKIN_CACHE.get(urlString);
        }
        
        // If downloading, return fallback immediately
        if (DOWNLOADING.containsKey(urlString)) {
            return fallback;
        }

        // Set flag to downloading to prevent thread explosion
        DOWNLOADING.put(urlString, true);
        
        // The hex SHA-1 of the URL gives each URL a fixed texture path made of characters valid in
        // a resource location.
        String hash = com.google.common.hash.Hashing.sha1().hashString(urlString, java.nio.charset.StandardCharsets.UTF_8).toString();
        ResourceLocation textureLocation = new ResourceLocation("anomalies_time", "dynamic_skin_" + hash);

        final String finalUrl = urlString;
        
        // Download on a dedicated daemon thread
        Thread downloadThread = new Thread(() -> {
            try {
                java.net.URL url = new java.net.URL(finalUrl);
                java.net.HttpURLConnection connection = (java.net.HttpURLConnection) url.openConnection();
                connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.124 Safari/537.36");
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.setDoInput(true);
                connection.setDoOutput(false);
                connection.connect();
                
                // Any 2xx status passes, for example 204 / 100 == 2.
                if (connection.getResponseCode() / 100 == 2) {
                    java.io.InputStream inputStream = connection.getInputStream();
                    NativeImage nativeImage = NativeImage.m_85058_(inputStream);
                    inputStream.close();
                    
                    // Upload the texture back on the main client thread
                    net.minecraft.client.Minecraft.m_91087_().execute(() -> {
                        DynamicTexture dynamicTexture = new DynamicTexture(nativeImage);
                        net.minecraft.client.Minecraft.m_91087_().m_91097_().m_118495_(textureLocation, dynamicTexture);
                        SKIN_CACHE.put(finalUrl, textureLocation);
                    });
                } else {
                    System.err.println("[OmegaTechniques] Failed to download stand skin from " + finalUrl + ". HTTP Code: " + connection.getResponseCode());
                }
            } catch (Exception e) {
                System.err.println("[OmegaTechniques] Exception downloading stand skin from " + finalUrl);
                e.printStackTrace();
            } finally {
                DOWNLOADING.remove(finalUrl);
            }
        }, "StandSkinDownloader-" + hash);
        downloadThread.setDaemon(true);
        downloadThread.start();

        // A first request always gets the fallback; the cached texture is returned only on later
        // calls.
        return fallback;
    }
}
