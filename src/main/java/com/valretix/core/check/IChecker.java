/*
 * Contract for a named checker that lists its supported types, manifest declarations, meta-data,
 * assets, class names, and resources grouped by type.
 */
package com.valretix.core.check;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface IChecker {

    String getName();

    Collection<String> getSupportType();

    Collection<String> getManifestDeclare();

    Collection<String> getMetaData();

    Collection<String> getAssets();

    /** 资源类型 -> 资源名 */
    Map<String, List<String>> getResource();

    Collection<String> getClassName();
}
