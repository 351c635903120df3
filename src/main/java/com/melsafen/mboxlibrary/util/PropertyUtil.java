/*
 * Reads configuration from two sources. getURLFromSdcard returns the first line of
 * mbox/cfg/cfg.txt on external storage. It returns null if the file is missing, is empty or cannot
 * be read. loadConfig parses a Properties stream into a HostUrlConfigModel. It returns null on an
 * IO error and closes the stream in every case.
 */
package com.melsafen.mboxlibrary.util;

import android.os.Environment;

import com.melsafen.mboxlibrary.model.config.HostUrlConfigModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class PropertyUtil {
    public static String getURLFromSdcard() {
        File file = new File(Environment.getExternalStorageDirectory()
                + File.separator + "mbox" + File.separator + "cfg"
                + File.separator + "cfg.txt");
        String url = null;
        if (file.exists()) {
            try {
                InputStreamReader isr = new InputStreamReader(
                        new FileInputStream(file));
                BufferedReader br = new BufferedReader(isr);
                // readLine returns null for an empty file, so only the first line is used.
                url = br.readLine();
                br.close();
                isr.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    public static HostUrlConfigModel loadConfig(InputStream in) {
        Properties prop = new Properties();
        try {
            prop.load(in);
            HostUrlConfigModel model = new HostUrlConfigModel();
            String name = prop.getProperty("name");
            // A missing "name" or "url" key leaves that model field null.
            String url = prop.getProperty("url");
            model.setName(name);
            model.setRootUrl(url);
            return model;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // The caller's stream is closed here even on success, so it cannot be reused.
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
