// Stand-in for a Google Mobile Ads internal failure listener (tasks OnFailureListener).
package c.b.b.a.e.a;

public class vk2 {
    public al2 a;
}
