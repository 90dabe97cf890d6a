package com.dv.util.swing;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

public class SwingUtil {
    
    
    public static void addPanelToPanel(JPanel insidePanel, JPanel outsidePanel) {
        // Replaces outsidePanel's layout. insidePanel stretches on both axes with default
        // container gaps.
        GroupLayout progressHolderPanelLayout = new GroupLayout(outsidePanel);
        outsidePanel.setLayout(progressHolderPanelLayout);
        progressHolderPanelLayout.setHorizontalGroup(
            progressHolderPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, progressHolderPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(insidePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        progressHolderPanelLayout.setVerticalGroup(
            progressHolderPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, progressHolderPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(insidePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
    }

    /**
     * Put a dialog/frame at the center of the screen
     * @param dlg
     */
    public static void centerDialogOnScreen(Window dlg) {
        // Uses the primary screen size and the current bounds. Size the window first, or its
        // top-left corner lands at the centre. A window larger than the screen gets a negative
        // position.
        Dimension dim = dlg.getToolkit().getScreenSize();
        Rectangle abounds = dlg.getBounds();
        dlg.setLocation((dim.width - abounds.width) / 2,
            (dim.height - abounds.height) / 2);
    }

    /**
     * Scale the <b>value</b> from the range 0..realMax to the range 0..scaleToMax
     * @param value 
     * @param realMax The value to scale down to the scaleToMax
     * @param scaleToMax The max value that will be returned
     * @return the scaled value, never more than scaleToMax
     */
    public static int scaleProgressValue(long value, long realMax, int scaleToMax) {
        // Avoids dividing by zero when the maximum is unknown.
        if (realMax == 0) return 0;

        // Float math truncated to int: value 250, realMax 1000, scaleToMax 100 gives 25. Results
        // are capped at scaleToMax, and a negative value is not raised to 0.
        return Math.min((int) (((float) value / realMax) * scaleToMax), scaleToMax);
    }

}
