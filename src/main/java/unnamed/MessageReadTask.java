/*
 * Runnable that acts on a MenuPageView according to kind: it either reports a mark-all-as-read
 * error or switches the tab to value.
 */
package unnamed;

public final class MessageReadTask implements Runnable {
	public final int kind;
	public final MenuPageView owner;
	public final String value;

	public MessageReadTask(MenuPageView owner, String value, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.value = value;
	}

	@Override
	public final void run() {
		int kind = this.kind;
		String value = this.value;
        MenuPageView owner = this.owner;
		// Kind 0 clears the in-flight flag, and shows the error only if the page is still attached
		// and value equals the client's current account key. Any other kind calls
		// switchTab(value).
		switch (kind) {
			case 0:
				owner.markAllInFlight = false;
				if (!owner.detached) {
					owner.sessionManager.getClass();
					if (value.equals(owner.apiClient.accountKey())) {
						owner.errorMessage = "Couldn't mark messages as read. Open the message to try again.";
						owner.updateViews();
						return;
					}
					return;
				}
				return;
			default:
				owner.switchTab(value);
		}
	}
}
