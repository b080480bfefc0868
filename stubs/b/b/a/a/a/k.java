/* Stand-in for the billing processor's purchase details (see d_2). */
package b.b.a.a.a;

public class k {
}
