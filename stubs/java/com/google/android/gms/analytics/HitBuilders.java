/*
 * Stand-in for Google Analytics' HitBuilders (see GoogleAnalytics): an event is built as a map of
 * its fields.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds each event hit as a map under plain keys such as "category", where the real library uses
 * "&"-prefixed parameter names.
 */
public class HitBuilders {

    protected static class HitBuilder<T extends HitBuilder> {
        private final Map<String, String> mFields = new HashMap<>();

        @SuppressWarnings("unchecked")
        protected T set(String name, String value) {
            mFields.put(name, value);
            return (T) this;
        }

        public Map<String, String> build() {
            return new HashMap<>(mFields);
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            set("type", "event");
        }

        public EventBuilder setCategory(String category) {
            return set("category", category);
        }

        public EventBuilder setAction(String action) {
            return set("action", action);
        }

        public EventBuilder setLabel(String label) {
            return set("label", label);
        }
    }
}
