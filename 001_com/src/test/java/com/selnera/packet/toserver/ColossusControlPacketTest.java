/*
 * Round-trips colossus control packets through a Netty buffer with toBytes and fromBytes. The
 * constructor taking boss, vertical and two flags gives a 7-byte form that decodes with sequence
 * 0. The one taking boss, token, sequence and release gives a 15-byte form. Decoding throws
 * IllegalArgumentException for any other length, and for a 15-byte buffer whose last int is zero.
 */
package com.selnera.packet.toserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import org.junit.jupiter.api.Test;

/** The two wire forms of the colossus input and the rules that tell them apart. */
class ColossusControlPacketTest {

    static ByteBuf encode(ColossusControlPacket packet) {
        // A heap buffer that grows as toBytes writes and is then read back as it stands.
        ByteBuf buf = Unpooled.buffer();
        packet.toBytes(buf);
        return buf;
    }

    static ColossusControlPacket decode(ByteBuf buf) {
        ColossusControlPacket packet = new ColossusControlPacket();
        packet.fromBytes(buf);
        return packet;
    }

    @Test
    void plainInputTravelsInSevenBytes() {
        ByteBuf buf = encode(new ColossusControlPacket(42, -3, true, false));
        // The byte count alone is what tells the two forms apart on decode.
        assertEquals(7, buf.readableBytes());
        ColossusControlPacket read = decode(buf);
        assertEquals(42, read.boss);
        assertEquals(-3, read.vertical);
        assertTrue(read.brace);
        assertEquals(0, read.sequence);
    }

    @Test
    void escapeInputCarriesTokenAndSequence() {
        ByteBuf buf = encode(new ColossusControlPacket(42, 9001, 5, true));
        assertEquals(15, buf.readableBytes());
        ColossusControlPacket read = decode(buf);
        assertEquals(9001, read.token);
        assertEquals(5, read.sequence);
        assertTrue(read.release);
    }

    @Test
    void otherLengthsAndUnsequencedLongFormAreRejected() {
        // Eight bytes, one more than the short form.
        ByteBuf tooLong = encode(new ColossusControlPacket(1, 0, false, false)).writeByte(0);
        assertThrows(IllegalArgumentException.class, () -> decode(tooLong));
        // 7 + 4 + 4 = 15 bytes, the long form's length, but with zero where the long form keeps
        // its sequence.
        ByteBuf unsequenced = encode(new ColossusControlPacket(1, 0, false, false)).writeInt(7).writeInt(0);
        assertThrows(IllegalArgumentException.class, () -> decode(unsequenced));
    }
}
