// Stand-in for the game's StreamCodec.
package net.minecraft.network.codec;

import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Only of and one- and two-field composite exist here; the game's interface also has map, apply,
 * ofMember and larger composites.
 */
public interface StreamCodec<B, V> {
    V decode(B buf);

    void encode(B buf, V value);

    static <B, V> StreamCodec<B, V> of(BiConsumerEncoder<B, V> encoder, Function<B, V> decoder) {
        return new StreamCodec<>() {
            @Override public V decode(B buf) { return decoder.apply(buf); }

            @Override public void encode(B buf, V value) { encoder.encode(buf, value); }
        };
    }

    static <B, C, T1> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, Function<T1, C> factory) {
        return of((buf, v) -> c1.encode(buf, g1.apply(v)), buf -> factory.apply(c1.decode(buf)));
    }

    static <B, C, T1, T2> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1,
                                                      StreamCodec<? super B, T2> c2, Function<C, T2> g2, BiFunction<T1, T2, C> factory) {
        return of((buf, v) -> {
            c1.encode(buf, g1.apply(v));
            c2.encode(buf, g2.apply(v));
        }, buf -> {
            T1 a = c1.decode(buf);
            T2 b = c2.decode(buf);
            return factory.apply(a, b);
        });
    }

    @FunctionalInterface
    interface BiConsumerEncoder<B, V> {
        void encode(B buf, V value);
    }
}
