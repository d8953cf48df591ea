package com.jaldara.plugin.bean;

/**
 * A loaded activity plugin, as ILoadPlugin and LPluginBug refer to it.
 */
public class LActivityPlugin {
}
