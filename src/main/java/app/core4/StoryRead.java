package app.core4;

/**
 * One story's read entry. StoryReadInitializer creates it with readState 0.
 */
public final class StoryRead {
    public long id;
    public long storyId;
    public int readState;
}
