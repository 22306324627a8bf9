package app.generator;

// Глобальный флаг приложения
public class AppFlags {
    /**
     * Public and mutable. It starts true and any class can change it.
     */
    public static boolean enabled = true;
}
