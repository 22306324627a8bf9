package c.c.a.a.callbacks;

/**
 * Single callback that receives the id of the project whose table is to be opened.
 */
public interface ValueListener
{
    void openProjectTable(int projectId);
}
