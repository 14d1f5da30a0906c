package com.selnera.uninos;

import java.util.function.Supplier;

/**
 * Supplies new network instances of one type; the provider itself also serves as the key identifying that network type.
 */
@FunctionalInterface
public interface INetworkProvider<N extends NodeNet<?, ?, ?, N>> extends Supplier<N> {}
