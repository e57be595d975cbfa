package com.valretix.core.check;

import android.Manifest;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A channel's checker: the SDK classes and asset files it needs, plus the INTERNET permission every network
 * loads its ads with. No channel needs meta-data or resources.
 */
public class BaseChecker implements IChecker {

    private final String mName;
    private final List<String> mClassNames;
    private final List<String> mAssets;

    protected BaseChecker(String name, String[] classNames, String... assets) {
        mName = name;
        mClassNames = Arrays.asList(classNames);
        mAssets = Arrays.asList(assets);
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public Collection<String> getManifestDeclare() {
        return Collections.singletonList(Manifest.permission.INTERNET);
    }

    @Override
    public Collection<String> getMetaData() {
        return null;
    }

    @Override
    public Collection<String> getAssets() {
        return mAssets;
    }

    @Override
    public Map<String, List<String>> getResource() {
        return null;
    }

    @Override
    public Collection<String> getClassName() {
        return mClassNames;
    }
}
