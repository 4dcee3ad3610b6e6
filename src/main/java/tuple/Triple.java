/*
 * Holds three values, any of which may be null, and compares them as a group. equals requires all
 * three positions to match under Objects.equals. hashCode XORs the three hashes, with null
 * counting as 0, so equal triples always hash alike.
 */
package tuple;

import java.util.Objects;

import app.math2.MiscUtils2;

public final class Triple
{
    public final lf.b_2 first;
    public final lf.b_2 second;
    public final lf.c_2 third;

    public Triple(lf.b_2 first, lf.b_2 second, lf.c_2 third)
    {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public final boolean equals(Object object)
    {
        boolean ret;

        if (!(object instanceof Triple))
        {
            ret = false;
        }

        else
        {
            boolean first_equal;
            boolean second_equal;

            Triple triple = (Triple)object;

            first_equal = Objects.equals(this.first, triple.first);
            second_equal = Objects.equals(this.second, triple.second);

            ret = first_equal && second_equal && Objects.equals(this.third, triple.third);
        }

        return ret;
    }

    public final int hashCode()
    {
        // XOR is order-blind, so swapping first and second leaves the hash the same; equal hashes
        // do not mean equal triples.
        return Objects.hashCode(this.first) ^ Objects.hashCode(this.second) ^ Objects.hashCode(this.third);
    }

    public final String toString()
    {
        StringBuilder stringBuilder = new StringBuilder("[ ");

        stringBuilder.append(this.first);
        stringBuilder.append(" , ");
        stringBuilder.append(this.second);
        stringBuilder.append(" : ");

        // third is shown by its a field rather than its own toString, or as the text null when it
        // is absent; first and second use their toString.
        Object third_t = this.third == null ? "null" : Integer.valueOf(this.third.a);
        return MiscUtils2.appendAndReturn(stringBuilder, third_t, " ]");
    }

}
