package com.selnera.fluidnet;

import com.selnera.uninos.DirPos;
import com.selnera.uninos.UniNodespace;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * Static helpers for subscribing receivers and providers to fluid networks,
 * backed by UNINOS nodes. One provider is kept per fluid key.
 */
public final class FluidNetRegistry {

    private static final Map<String, FluidNetProvider> PROVIDERS = new HashMap<>();

    /**
     * Identity set of fluid networks. Nothing in this class adds to it.
     */
    public static final Set<FluidNetMK2> PIPE_NETS =
            Collections.newSetFromMap(new IdentityHashMap<FluidNetMK2, Boolean>());

    private FluidNetRegistry() {}

    public static FluidNetProvider providerFor(String fluidKey) {
        // computeIfAbsent keeps one provider per key, so repeated lookups and node creation for a
        // key always pass the same provider instance.
        return PROVIDERS.computeIfAbsent(fluidKey, FluidNetProvider::new);
    }

    public static FluidNode subscribeReceiver(Level level, BlockPos pos,
                                              String fluidKey, DirPos[] con,
                                              IFluidReceiver receiver) {
        FluidNode node = resolveNode(level, pos, fluidKey, con);
        // A node whose net is still null is returned without the receiver being added.
        if (node != null && node.net != null) node.net.addReceiver(receiver);
        return node;
    }

    public static FluidNode subscribeProvider(Level level, BlockPos pos,
                                              String fluidKey, DirPos[] con,
                                              IFluidProvider provider) {
        FluidNode node = resolveNode(level, pos, fluidKey, con);
        // Same rule as receivers: no net means the provider is not added.
        if (node != null && node.net != null) node.net.addProvider(provider);
        return node;
    }

    /** Returns the existing node at the position, or creates and registers a new one. */
    private static FluidNode resolveNode(Level level, BlockPos pos, String fluidKey, DirPos[] con) {
        // With no level, both subscribe methods return null and add nothing.
        if (level == null) return null;
        FluidNetProvider provider = providerFor(fluidKey);
        FluidNode node = UniNodespace.getNode(level, pos, provider);
        if (node == null) {
            node = new FluidNode(provider, pos);
            // Connections are only set on a newly created node; for an existing node, con is
            // ignored.
            node.setConnections(con);
            UniNodespace.createNode(level, node);
        }
        return node;
    }

    public static void destroyNode(Level level, FluidNode node) {
        UniNodespace.destroyNode(level, node);
    }
}
