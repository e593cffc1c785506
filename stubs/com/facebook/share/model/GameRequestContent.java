// Stand-in for the Facebook SDK's game requests (see widget.GameRequestDialog): which friends the screen offers.
// The invitation's text is taken and shown to nobody (no one receives a notification here).
package com.facebook.share.model;

public final class GameRequestContent {
    public enum Filters {
        APP_USERS,
        APP_NON_USERS
    }

    final Filters filters;

    private GameRequestContent(Builder builder) {
        filters = builder.filters;
    }

    public Filters getFilters() {
        return filters;
    }

    public static final class Builder {
        private Filters filters;

        public Builder setMessage(String message) {
            return this;
        }

        public Builder setFilters(Filters filters) {
            this.filters = filters;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
