/*
 * Builds HourlyAdapter messages. It holds scalar fields, a kind, a nested Annotation and a
 * repeated arguments list, merges them from parsed bytes or another message, and snapshots them
 * through buildPartial, which build and clone both use. In bits_, the values 1 to 128 mark kind,
 * longValue, floatValue, doubleValue, intValue, flags, index and annotation as set. The value 256
 * means the builder owns a mutable arguments copy, and 512 and 1024 mark elementIndex and
 * typeIndex.
 */
package app.metadata;

import app.bytes.AbstractValueNode;
import app.bytes.CodedInput;
import app.bytes.ExtensionRegistry;
import app.bytes.InvalidProtocolException;
import app.bytes.Message;
import app.bytes.MessageBuilder;
import app.core2.UninitializedException;
import app.protocol.MergeResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ValueBuilder extends MessageBuilder {

   public float floatValue_;
   public double doubleValue_;
   public ScanState kind_ = ScanState.BYTE;
   public List arguments_ = Collections.emptyList();
   public long longValue_;
   public Annotation annotation_ = Annotation.DEFAULT_INSTANCE;
   public int bits_;
   public int elementIndex_;
   public int index_;
   public int flags_;
   public int intValue_;
   public int typeIndex_;

   @Override
   public final AbstractValueNode build() {
      HourlyAdapter message = this.buildPartial();
      boolean initialized;
      if(message.isInitialized()) {
         initialized = true;
      } else {
         initialized = false;
      }

      if(initialized) {
         return message;
      } else {
         throw new UninitializedException();
      }
   }

   @Override
   public final MergeResult mergeFrom(CodedInput input, ExtensionRegistry registry) throws InvalidProtocolException {
      HourlyAdapter partial = null;
      HourlyAdapter parsed;
      try {
         try {
            if (false) {
               throw (InvalidProtocolException) null;
            }
            parsed = (HourlyAdapter)HourlyAdapter.PARSER.parsePartialFrom(input, registry);
         } catch (InvalidProtocolException e) {
            // Fields parsed before an error are merged in before the exception is rethrown, so the
            // builder keeps them.
            partial = (HourlyAdapter)e.unfinishedMessage;
            throw e;
         }
      } catch (Throwable t) {
         if(partial != null) {
            this.mergeFrom(partial);
         }
         throw t;
      }
      this.mergeFrom(parsed);
      return this;
   }

   @Override
   public final MessageBuilder mergeFrom(Message message) {
      this.mergeFrom((HourlyAdapter)message);
      return this;
   }

   @Override
   public final Object clone() {
      ValueBuilder builder = new ValueBuilder();
      builder.mergeFrom(this.buildPartial());
      return builder;
   }

   public final HourlyAdapter buildPartial() {
      HourlyAdapter message = new HourlyAdapter(this);
      // Bits are read from a local copy taken before the arguments step clears bit 256, so the
      // later checks see the original value.
      int bits = this.bits_;
      int messageBits;
      if((bits & 1) == 1) {
         messageBits = 1;
      } else {
         messageBits = 0;
      }

      message.kind_ = this.kind_;
      if((bits & 2) == 2) {
         messageBits |= 2;
      }

      message.longValue_ = this.longValue_;
      if((bits & 4) == 4) {
         messageBits |= 4;
      }

      message.floatValue_ = this.floatValue_;
      if((bits & 8) == 8) {
         messageBits |= 8;
      }

      message.doubleValue_ = this.doubleValue_;
      if((bits & 16) == 16) {
         messageBits |= 16;
      }

      message.intValue_ = this.intValue_;
      if((bits & 32) == 32) {
         messageBits |= 32;
      }

      message.flags_ = this.flags_;
      if((bits & 64) == 64) {
         messageBits |= 64;
      }

      message.index_ = this.index_;
      if((bits & 128) == 128) {
         messageBits |= 128;
      }

      message.annotation_ = this.annotation_;
      // An owned arguments list is wrapped read-only for the message. Clearing bit 256 makes the
      // next merge copy the list before appending.
      if((bits & 256) == 256) {
         this.arguments_ = Collections.unmodifiableList(this.arguments_);
         this.bits_ &= -257;
      }

      message.arguments_ = this.arguments_;
      // From here on, message bits sit one place lower than builder bits, because arguments has no
      // presence bit in the message. Example: builder bits 1537 (kind, elementIndex, typeIndex)
      // give message bits 1 | 256 | 512 = 769.
      if((bits & 512) == 512) {
         messageBits |= 256;
      }

      message.elementIndex_ = this.elementIndex_;
      if((bits & 1024) == 1024) {
         messageBits |= 512;
      }

      message.typeIndex_ = this.typeIndex_;
      message.bits_ = messageBits;
      return message;
   }

   public final void mergeFrom(HourlyAdapter message) {
      if(message == HourlyAdapter.DEFAULT_INSTANCE) {
         return;
      }

      // Each scalar present in the incoming message overwrites the builder's value and marks it
      // set. Absent scalars leave the builder untouched.
      if((message.bits_ & 1) == 1) {
         ScanState kind = message.kind_;
         // A kind that is marked present but is null is rejected with NullPointerException before
         // anything is merged.
         if(kind == null) {
            throw new NullPointerException();
         }

         this.bits_ |= 1;
         this.kind_ = kind;
      }

      if((message.bits_ & 2) == 2) {
         long longValue = message.longValue_;
         this.bits_ |= 2;
         this.longValue_ = longValue;
      }

      if((message.bits_ & 4) == 4) {
         float floatValue = message.floatValue_;
         this.bits_ |= 4;
         this.floatValue_ = floatValue;
      }

      if((message.bits_ & 8) == 8) {
         double doubleValue = message.doubleValue_;
         this.bits_ |= 8;
         this.doubleValue_ = doubleValue;
      }

      if((message.bits_ & 16) == 16) {
         int intValue = message.intValue_;
         this.bits_ |= 16;
         this.intValue_ = intValue;
      }

      if((message.bits_ & 32) == 32) {
         int flags = message.flags_;
         this.bits_ |= 32;
         this.flags_ = flags;
      }

      if((message.bits_ & 64) == 64) {
         int index = message.index_;
         this.bits_ |= 64;
         this.index_ = index;
      }

      if((message.bits_ & 128) == 128) {
         Annotation annotation = message.annotation_;
         // A non-default annotation that is already set is combined with the incoming one, the
         // current value first. Unlike ClassBuilder's table merge, this ends with build() rather
         // than buildPartial().
         if((this.bits_ & 128) == 128 && this.annotation_ != Annotation.DEFAULT_INSTANCE) {
            AnnotationBuilder builder = new AnnotationBuilder(0);
            builder.mergeFrom(this.annotation_);
            builder.mergeFrom(annotation);
            this.annotation_ = builder.build();
         } else {
            this.annotation_ = annotation;
         }

         this.bits_ |= 128;
      }

      // Follows the same list rule as ClassBuilder: an empty list adopts the incoming one by
      // reference; otherwise it is copied once into an owned ArrayList and appended to.
      if(!message.arguments_.isEmpty()) {
         if(this.arguments_.isEmpty()) {
            this.arguments_ = message.arguments_;
            this.bits_ &= -257;
         } else {
            if((this.bits_ & 256) != 256) {
               this.arguments_ = new ArrayList(this.arguments_);
               this.bits_ |= 256;
            }

            this.arguments_.addAll(message.arguments_);
         }
      }

      // Incoming message bits 256 and 512 map back up to builder bits 512 and 1024.
      if((message.bits_ & 256) == 256) {
         int elementIndex = message.elementIndex_;
         this.bits_ |= 512;
         this.elementIndex_ = elementIndex;
      }

      if((message.bits_ & 512) == 512) {
         int typeIndex = message.typeIndex_;
         this.bits_ |= 1024;
         this.typeIndex_ = typeIndex;
      }

      // Only unknown fields are carried over at the end; no extension merge happens in this
      // builder.
      this.unknownFields = this.unknownFields.concat(message.unknownFields);
   }
}
