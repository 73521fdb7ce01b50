// Stand-in for the host (client): a plug-in's config interface.
package net.runelite.client.config;

public interface Config {
}
