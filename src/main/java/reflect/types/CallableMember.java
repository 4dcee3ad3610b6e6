/*
 * Declaration that also gives a descriptor name, a signature and an identity check.
 */
package reflect.types;

public interface CallableMember extends Declaration, Annotated, Classifier {
    boolean isSameAs(Object obj);

    String getDescriptorName();

    String getSignature();
}
