package com.mq.myvtg.model;

import java.util.List;
import java.util.Map;

/**
 * The app configuration of wsGetAppConfig (the JSON text in ModelAppConfigWrapper.appConfig, read
 * with Gson): the function slots of the home dashboard, in slot order.
 */
public class ModelAppConfig {

    /** Home dashboard slots; an entry may be null (the slot keeps its built-in function). */
    public List<FunctItem> home;

    /** A title per language code ("en", "lo", ...). */
    public static class Titled {
        public Map<String, String> title;

        /** The title in lang, else the English one, else "". */
        public String getTitile(String lang) {
            if (title == null) {
                return "";
            }
            String text = lang != null ? title.get(lang) : null;
            if (text == null) {
                text = title.get("en");
            }
            return text != null ? text : "";
        }
    }

    /** What a slot opens: a service page (serviceCode) or a built-in screen (functionName). */
    public static class FunctUri extends Titled {
        public String serviceCode;
        public String functionName;
    }

    /** One slot: icon (remote URL, or a local file path once cached), label, enabled flag, target. */
    public static class FunctItem extends Titled {
        public String normalIconUrl;
        public boolean isEnable;
        /** 0: built-in screen named by uri.functionName; 1: service page of uri.serviceCode. */
        public int functType;
        public FunctUri uri;
    }
}
