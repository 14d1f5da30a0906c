package com.selnera.util;

/** Small value groups; equal when their parts are equal, so they serve as map keys. */
public final class Tuple {

	private Tuple() {
	}

	public static final class Pair<A, B> {

		private final A key;
		private final B value;

		public Pair(A key, B value) {
			this.key = key;
			this.value = value;
		}

		public A getKey() {
			return key;
		}

		public B getValue() {
			return value;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof Pair)) return false;
			Pair<?, ?> other = (Pair<?, ?>) o;
			return java.util.Objects.equals(key, other.key) && java.util.Objects.equals(value, other.value);
		}

		@Override
		public int hashCode() {
			return java.util.Objects.hash(key, value);
		}
	}
}
