// Stand-in for Jade's IPluginConfig: plugin options (none are read here).
package snownee.jade.api.config;

public interface IPluginConfig {}
