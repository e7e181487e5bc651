package unnamed;

/**
 * Main-thread end of opening one notification from Messages: shows it if the same user is still
 * signed in and the request succeeded, and tells the consumer how it ended.
 */
public final class NotificationResultTask implements Runnable {
    public final MenuPageView page;
    public final String userId;
    public final Consumer2 consumer;
    public final ApiResponse response;
    public final String notificationId;

    public NotificationResultTask(MenuPageView page, String userId, Consumer2 consumer, ApiResponse response, String notificationId) {
        this.page = page;
        this.userId = userId;
        this.consumer = consumer;
        this.response = response;
        this.notificationId = notificationId;
    }

    @Override
    public void run() {
        if (response == null || !response.isSuccessful() || !page.isCurrentUser(userId)) {
            new DispatchTask(page, consumer, userId, 13).run();
            return;
        }
        page.showMessageDetail(response.getData(), userId);
        consumer.accept(Boolean.TRUE);
    }
}
