// Stand-in for Remote Config's settings class, which no registry here serves: it keeps the
// minimum fetch interval.
package settings;

public final class FetchSettings {
    private final long minFetchIntervalSeconds;

    private FetchSettings(long minFetchIntervalSeconds) {
        this.minFetchIntervalSeconds = minFetchIntervalSeconds;
    }

    public static final class Builder {
        /**
         * Starts at 0 here; the real builder defaults to twelve hours.
         */
        private long minFetchIntervalSeconds;

        public Builder setMinFetchIntervalSeconds(long seconds) {
            minFetchIntervalSeconds = seconds;
            return this;
        }

        public FetchSettings build() {
            return new FetchSettings(minFetchIntervalSeconds);
        }
    }
}
