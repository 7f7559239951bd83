package config;

/** The shared configuration handed to new account sessions (ModelBuilder kind 6). */
public final class ConfigHolder {
    public static final ConfigHolder config = new ConfigHolder();
}
