/*
 * Builds the caption row of a tariff group from one of two layouts, chosen by the configured
 * tariff layout mode. Callers fill it through independent setters: caption text, product icon,
 * message icons from a fixed message group, and description text. Because the two layouts need not
 * contain every id, `container` and `messagesView` are null-checked where used.
 */
package de.talnolor.tariff;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.Message2;
import de.talnolor.ui.view.TextViewWithIcons;
import de.talnolor.utils.GraphicUtils;
import de.talnolor.utils.ImageUtils;
import de.talnolor.utils.MessagingUtils;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.ViewUtils;

import talnolor.MessageConfig;
import talnolor.MessageGroupList;
import talnolor.Section;

import java.util.ArrayList;
import java.util.Locale;

public class TariffCaptionView extends FrameLayout {

    public TextViewWithIcons messagesView;

    public ImageView icon;

    public TextView descriptionView;

    public View dividerTop;

    public View dividerBottom;

    public View container;

    public TariffCaptionView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        final int layoutRes = MainConfig.instance.getTariffLayoutMode() == MainConfig.TariffLayoutMode.SIMPLE ? R.layout.haf_view_tariff_caption_simple : R.layout.haf_view_tariff_caption;
        LayoutInflater.from(getContext()).inflate(layoutRes, this, true);
        messagesView = findViewById(R.id.textWithMessagingIcons);
        icon = findViewById(R.id.image_tariffgroup_icon);
        descriptionView = findViewById(R.id.text_tariff_group_desc);
        dividerTop = findViewById(R.id.divider_top_tariff_caption_simple);
        dividerBottom = findViewById(R.id.divider_bottom_tariff_caption_simple);
        container = findViewById(R.id.container_tariff_caption);
    }

    /**
     * The container is hidden for null or empty text, while `messagesView` is hidden only for
     * null. So "" hides the container but leaves an empty, visible message view.
     */
    public void setCaptionText(CharSequence text) {
        if (container != null) {
            ViewUtils.setVisible(container, !TextUtils.isEmpty(text));
        }
        if (messagesView != null) {
            ViewUtils.setVisible(messagesView, text != null);
            messagesView.setText(text);
        }
    }

    /**
     * A product class such as "BUS" is looked up as drawable "haf_bus". The icon is shown only
     * when the id is above 0; an unknown name leaves its visibility unchanged, and null hides it.
     */
    public void setIcon(String productClass) {
        int iconResId;
        if (productClass != null) {
            String drawableName = "haf_" + productClass.toLowerCase(Locale.ROOT);
            iconResId = GraphicUtils.getDrawableResByName(getContext(), drawableName);
            if (iconResId > 0) {
                ViewUtils.setVisible(icon, true);
                icon.setImageResource(iconResId);
            }
        } else {
            ViewUtils.setVisible(icon, false);
        }
    }

    /**
     * Messages come from the fixed header info tariff set, the ones relevant to it (MessageGroupList).
     */
    public void setMessages(Section section) {
        // Layouts without the message view skip message loading entirely.
        if (messagesView == null) {
            return;
        }
        Context context = getContext();
        MessageConfig.Group tariffSet = MessageConfig.getInstance(getContext()).getGroup("TariffDetailsFareSetHeaderInfo");
        // The group's messages, sorted, each once
        ArrayList<Message2> messages = new MessageGroupList(context, tariffSet, section).getItems();
        ArrayList<Integer> messageIconListForView = new ArrayList<>();

        SpannableStringBuilder iconSpanString = new SpannableStringBuilder();
        SpannableStringBuilder accessibilityString = new SpannableStringBuilder();
        messageIconListForView.clear();
        // Icon ids are collected in the order of the message list, and the view gets them as a
        // single list.
        for (int i = 0; i < messages.size(); i++) {
            Message2 message = messages.get(i);
            int messageIcon = ImageUtils.getMessageIconResIdByType(context, message);

            iconSpanString.append(StringUtils.getTextFromImage(context, messageIcon));
            messageIconListForView.add(messageIcon);

            // Append the message's content description if not empty
            CharSequence messageDescription = MessagingUtils.getMessageContentDescription(context, message.getMessageStyleType(), MessagingUtils.getMessageLongText(message), false);
            if (!TextUtils.isEmpty(messageDescription)) {
                accessibilityString.append(messageDescription);
                accessibilityString.append(";");
            }
        }
        messagesView.setIconsByResIds(messageIconListForView);
    }

    /**
     * Null or empty text hides the view. The text is set only when shown, so a hidden view keeps
     * its previous text.
     */
    public void setTextDescription(String description) {
        boolean displayText = description != null && !description.isEmpty();
        if (displayText) {
            descriptionView.setText(description);
        }
        ViewUtils.setVisible(descriptionView, displayText);
    }
}
