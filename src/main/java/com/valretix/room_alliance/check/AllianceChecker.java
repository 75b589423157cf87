/*
 * Checker for "Alliance" that reports its name and one supported type, a class name. Every other
 * query returns null instead of an empty collection, so callers must handle null.
 */
package com.valretix.room_alliance.check;

import com.valretix.core.check.IChecker;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AllianceChecker implements IChecker {
    @Override
    public String getName() {
        return "Alliance";
    }

    @Override
    public Collection<String> getSupportType() {
        return Collections.singletonList("com.valretix.core.stat.NewColorfulApi");
    }

    @Override
    public Collection<String> getAssets() {
        return null;
    }

    @Override
    public Map<String, List<String>> getResource() {
        return null;
    }

    @Override
    public Collection<String> getMetaData() {
        return null;
    }

    @Override
    public Collection<String> getClassName() {
        return null;
    }

    @Override
    public Collection<String> getManifestDeclare() {
        return null;
    }
}
