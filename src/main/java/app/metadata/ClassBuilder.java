/*
 * Accumulates the fields of a ClassMessage (three repeated lists plus a type table and a
 * version-requirement table) from parsed bytes or other messages, then snapshots them into a
 * message. mergeFrom(CodedInput) parses a whole message and folds it in through
 * mergeFrom(ClassMessage), and build and clone both go through buildPartial. In bits_, the values
 * 1, 2 and 4 mean the builder owns a mutable copy of functions_, properties_ or typeAliases_. The
 * values 8 and 16 mean typeTable_ or versionRequirements_ has been set.
 */
package app.metadata;

import app.bytes.AbstractValueNode;
import app.bytes.ClassMessageBuilder;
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

public final class ClassBuilder extends ClassMessageBuilder {

   public int bits_;
   public VersionRequirementTable versionRequirements_ = VersionRequirementTable.DEFAULT_INSTANCE;
   public GarbageConfig typeTable_ = GarbageConfig.DEFAULT_INSTANCE;
   public List typeAliases_ = Collections.emptyList();
   public List properties_ = Collections.emptyList();
   public List functions_ = Collections.emptyList();

   @Override
   public final AbstractValueNode build() {
      ClassMessage message = this.buildPartial();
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
      ClassMessage partial = null;
      ClassMessage parsed;
      try {
         try {
            if (false) {
               throw (InvalidProtocolException) null;
            }
            parsed = (ClassMessage)ClassMessage.PARSER.parsePartialFrom(input, registry);
         } catch (InvalidProtocolException e) {
            // On a parse error, the fields read so far travel on the exception. They are merged
            // into this builder before the error is rethrown, so the builder keeps the partial
            // data.
            partial = (ClassMessage)e.unfinishedMessage;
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
      this.mergeFrom((ClassMessage)message);
      return this;
   }

   @Override
   public final Object clone() {
      ClassBuilder builder = new ClassBuilder();
      // buildPartial freezes any owned lists, so the clone and this builder then share read-only
      // lists, and each copies before its next append.
      builder.mergeFrom(this.buildPartial());
      return builder;
   }

   public final ClassMessage buildPartial() {
      ClassMessage message = new ClassMessage(this);
      int bits = this.bits_;
      int messageBits = 1;
      // An owned list is wrapped read-only and handed to the message. Clearing its ownership bit
      // makes the next merge copy it instead of appending to a list the message now holds.
      if((bits & 1) == 1) {
         this.functions_ = Collections.unmodifiableList(this.functions_);
         this.bits_ &= -2;
      }

      message.functions_ = this.functions_;
      if((this.bits_ & 2) == 2) {
         this.properties_ = Collections.unmodifiableList(this.properties_);
         this.bits_ &= -3;
      }

      message.properties_ = this.properties_;
      if((this.bits_ & 4) == 4) {
         this.typeAliases_ = Collections.unmodifiableList(this.typeAliases_);
         this.bits_ &= -5;
      }

      message.typeAliases_ = this.typeAliases_;
      // Builder bit 8 becomes message bit 1 and builder bit 16 becomes message bit 2; the lists
      // carry no presence bit. Example: bits_ 25 (functions owned, both tables set) leaves bits_
      // at 24 and gives the message bits 3.
      if((bits & 8) != 8) {
         messageBits = 0;
      }

      message.typeTable_ = this.typeTable_;
      if((bits & 16) == 16) {
         messageBits |= 2;
      }

      message.versionRequirements_ = this.versionRequirements_;
      message.bits_ = messageBits;
      return message;
   }

   public final void mergeFrom(ClassMessage message) {
      // Merging the shared default instance would change nothing, so it returns early.
      if(message == ClassMessage.DEFAULT_INSTANCE) {
         return;
      }

      if(!message.functions_.isEmpty()) {
         // An empty builder list adopts the incoming list by reference and drops ownership, so the
         // list is copied before any later append. Example: the builder holds [a], not owned, and
         // [b] comes in; [a] is copied into an ArrayList, bit 1 is set, and the result is [a, b].
         if(this.functions_.isEmpty()) {
            this.functions_ = message.functions_;
            this.bits_ &= -2;
         } else {
            if((this.bits_ & 1) != 1) {
               this.functions_ = new ArrayList(this.functions_);
               this.bits_ |= 1;
            }

            this.functions_.addAll(message.functions_);
         }
      }

      if(!message.properties_.isEmpty()) {
         if(this.properties_.isEmpty()) {
            this.properties_ = message.properties_;
            this.bits_ &= -3;
         } else {
            if((this.bits_ & 2) != 2) {
               this.properties_ = new ArrayList(this.properties_);
               this.bits_ |= 2;
            }

            this.properties_.addAll(message.properties_);
         }
      }

      if(!message.typeAliases_.isEmpty()) {
         if(this.typeAliases_.isEmpty()) {
            this.typeAliases_ = message.typeAliases_;
            this.bits_ &= -5;
         } else {
            if((this.bits_ & 4) != 4) {
               this.typeAliases_ = new ArrayList(this.typeAliases_);
               this.bits_ |= 4;
            }

            this.typeAliases_.addAll(message.typeAliases_);
         }
      }

      if((message.bits_ & 1) == 1) {
         GarbageConfig typeTable = message.typeTable_;
         // A non-default table that is already set is merged field by field with the incoming one;
         // otherwise the incoming table replaces it.
         if((this.bits_ & 8) == 8 && this.typeTable_ != GarbageConfig.DEFAULT_INSTANCE) {
            AnnotationBuilder builder = GarbageConfig.newBuilder(this.typeTable_);
            builder.mergeFrom(typeTable);
            this.typeTable_ = builder.buildPartial();
         } else {
            this.typeTable_ = typeTable;
         }

         this.bits_ |= 8;
      }

      if((message.bits_ & 2) == 2) {
         VersionRequirementTable versionRequirements = message.versionRequirements_;
         if((this.bits_ & 16) == 16 && this.versionRequirements_ != VersionRequirementTable.DEFAULT_INSTANCE) {
            // Merges the current table first and the incoming one second, so incoming values are
            // applied last.
            TableBuilder builder = new TableBuilder(2);
            builder.mergeFrom(this.versionRequirements_);
            builder.mergeFrom(versionRequirements);
            this.versionRequirements_ = builder.buildPartial();
         } else {
            this.versionRequirements_ = versionRequirements;
         }

         this.bits_ |= 16;
      }

      this.mergeExtensions(message);
      // Unknown fields are appended after those kept from earlier merges.
      this.unknownFields = this.unknownFields.concat(message.unknownFields);
   }
}
