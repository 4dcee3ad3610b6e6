/*
 * Reads one length-prefixed message from a byte stream. A varint length is decoded, the input is
 * wrapped in a LimitedInputStream of that many bytes, and the subclass, which must also be a
 * MessageParserFactory, builds the message from it. After parsing, the last tag must be zero and
 * the message must report itself initialised. Either failure throws PlanType with the partly built
 * message stored in unfinishedMessage. Every throwable, checked or not, leaves parseFrom without
 * being declared.
 */
package app.bytes;

import app.errors.UninitializedException;
import app.io.LimitedInputStream;
import app.metadata.MessageParserFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public abstract class AbstractStreamParser implements NodeParser {
    static {
        int mode = OpenAdType.registryMode;
    }

    public AbstractStreamParser() {
    }

    public final AbstractValueNode parseFrom(ByteArrayInputStream input, OpenAdType extensionRegistry) {
        try {
            LimitedInputStream limitedStream;

            try {
                int firstByte = input.read();
                // End of input before any byte means there is no message, so null is returned
                // instead of an error.
                if (firstByte == -1) {
                    return null;
                }

                int size = firstByte;
                // A set high bit starts a multi-byte varint whose bytes each add seven bits,
                // lowest group first. Example: bytes 0x96 0x01 give 0x16 | (1 << 7) = 150, so the
                // message is limited to 150 bytes; a single byte 0x05 gives 5.
                if ((firstByte & 128) != 0) {
                    size = firstByte & 127;
                    int shift = 7;

                    while(true) {
                        // Five bytes (shifts 0 to 28) fill the int; if the fifth still has its
                        // continuation bit, the loop below consumes the rest and the limit uses
                        // the value gathered so far.
                        if (shift >= 32) {
                            // bytes past the 32-bit range are read but discarded
                            while(shift < 64) {
                                int b = input.read();
                                if (b == -1) {
                                    throw PlanType.truncated();
                                }

                                if ((b & 128) == 0) {
                                    break;
                                }

                                shift += 7;
                            }

                            // Shift 64 is reached only when ten bytes in a row carried the
                            // continuation bit, which is rejected as malformed.
                            if (shift >= 64) {
                                throw new PlanType("CodedInputStream encountered a malformed varint.");
                            }

                            limitedStream = new LimitedInputStream(input, size);
                            break;
                        }

                        int b = input.read();
                        if (b == -1) {
                            throw PlanType.truncated();
                        }

                        size |= (b & 127) << shift;
                        if ((b & 128) == 0) {
                            limitedStream = new LimitedInputStream(input, size);
                            break;
                        }

                        shift += 7;
                    }
                } else {
                    limitedStream = new LimitedInputStream(input, firstByte);
                }
            } catch (IOException e) {
                // An I/O failure while reading the prefix becomes a PlanType with the same
                // message.
                throw new PlanType(e.getMessage());
            }

            AdIdEvent message = new AdIdEvent(limitedStream);
            // The cast requires each concrete subclass to implement MessageParserFactory;
            // createParser consumes only the limited stream.
            ValueNode finalMessage = ((MessageParserFactory) this).createParser(message, extensionRegistry);

            try {
                // On PlanType from checkLastTag(0) the partly built message is attached before
                // rethrowing, so callers can still inspect it.
                message.checkLastTag(0);
            } catch (PlanType exception) {
                exception.unfinishedMessage = finalMessage;
                throw exception;
            }

            // A null result skips this check; a non-null message whose isInitialized is false is
            // reported using UninitializedException's message.
            if (finalMessage != null && !finalMessage.isInitialized()) {
                Throwable uninitialized = new UninitializedException();
                PlanType exception = new PlanType(uninitialized.getMessage());
                exception.unfinishedMessage = finalMessage;
                throw exception;
            }
            return finalMessage;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
