package unnamed;

/** "View my post": shows the shared winner card and offers the Results page where it is published. */
public final class PostAction implements Runnable {
    public final AccountScreen screen;
    public final String postText;
    public final boolean rewarded;
    public final int kind;

    public PostAction(AccountScreen screen, String postText, boolean rewarded, int kind) {
        this.screen = screen;
        this.postText = postText;
        this.rewarded = rewarded;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            screen.session.navigateTo("/draws");
            return;
        }
        screen.confirmDialog("My post", postText + "\n\nPublished in Results." + (rewarded ? " The post was rewarded." : ""),
                new PostAction(screen, postText, rewarded, 0));
    }
}
