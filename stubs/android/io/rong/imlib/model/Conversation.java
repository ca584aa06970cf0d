// Stand-in for the RongCloud IM library's conversation model: only the conversation type, whose name is the
// path segment of a conversation URI (rong://<package>/conversation/<type>?targetId=...).
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        /**
         * Only GROUP here; the library has more types.
         */
        GROUP("group");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
