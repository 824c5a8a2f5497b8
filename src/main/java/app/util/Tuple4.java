package app.util;

/**
 * quadrupel of 4 Objects
 * @param <A> obj0
 * @param <B> obj1
 * @param <C> obj2
 * @param <D> obj3
 */
public class Tuple4<A, B, C, D> {
    public A m_obj0;
    public B m_obj1;
    public C m_obj2;
    public D m_obj3;

    public Tuple4(A obj0, B obj1, C obj2, D obj3) {
        m_obj0 = obj0;
        m_obj1 = obj1;
        m_obj2 = obj2;
        m_obj3 = obj3;
    }
} // end class Tuple4
