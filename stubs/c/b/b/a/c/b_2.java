// Stand-in for the Play services ObjectWrapper.
package c.b.b.a.c;

public class b_2<T> {

    public b_2(T wrapped) {
    }
}
