package com.valretix.plugins.factory;

import java.util.Map;

/**
 * A registry of one ad type that the channel factories fill.
 */
public interface ITelevision {

    /** The ad type, compared with {@link IChannel#type()}. */
    String televisionType();

    /** The box the factories put "key -> adapter class name" into. */
    Map getConfigBox();
}
