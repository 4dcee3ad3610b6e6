package app.bytes;

/**
 * An enum whose constants carry a wire number (the protobuf-style enum contract the metadata enums implement).
 */
public interface ProtoEnum {
    int getNumber();
}
