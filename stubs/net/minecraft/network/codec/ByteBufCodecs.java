// Stand-in for the game (Minecraft 1.21.1, NeoForge 21.1): only the members the mod and the launcher call.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public interface ByteBufCodecs {
    /** A VarInt byte length, then UTF-8; more than maxLength chars fails either way. */
    static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
        return StreamCodec.of((buffer, value) -> {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            if (value.length() > maxLength || bytes.length > maxLength * 3) {
                // The game throws Netty's EncoderException here and DecoderException when reading;
                // this stub throws IllegalArgumentException.
                throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
            }
            int length = bytes.length;
            while ((length & ~0x7F) != 0) {
                buffer.writeByte(length & 0x7F | 0x80);
                length >>>= 7;
            }
            buffer.writeByte(length);
            buffer.writeBytes(bytes);
        }, buffer -> {
            int length = 0;
            // Unlike the game, which fails after five VarInt bytes or on a negative length, this
            // loop keeps reading until a byte lacks the 0x80 bit.
            for (int shift = 0; ; shift += 7) {
                byte part = buffer.readByte();
                length |= (part & 0x7F) << shift;
                if ((part & 0x80) == 0) {
                    break;
                }
            }
            if (length > maxLength * 3) {
                throw new IllegalArgumentException("The received encoded string buffer length is longer than maximum allowed");
            }
            byte[] bytes = new byte[length];
            buffer.readBytes(bytes);
            String value = new String(bytes, StandardCharsets.UTF_8);
            if (value.length() > maxLength) {
                throw new IllegalArgumentException("The received string length is longer than maximum allowed");
            }
            return value;
        });
    }
}
