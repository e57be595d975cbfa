package com.valretix.core.check;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * What one channel needs in the app; {@link CheckerManager} checks it. Each method may answer null.
 */
public interface IChecker {

    /** The channel's name. */
    String getName();

    /** Activities, services, receivers, providers and permissions the manifest must declare. */
    Collection<String> getManifestDeclare();

    /** Keys of the application's meta-data. */
    Collection<String> getMetaData();

    /** Files in the app's assets. */
    Collection<String> getAssets();

    /** Resource names by resource type (e.g. "drawable"). */
    Map<String, List<String>> getResource();

    /** Classes of the channel's SDK. */
    Collection<String> getClassName();
}
