/*
 * Checks whether a class can be loaded; catching Throwable also turns linkage errors into false.
 */
package com.valretix.core.helper;

public class ReflectHelper {

    /**
     * @return 类能加载返回true, 否则false (三方SDK未集成)
     */
    public static boolean classExists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
