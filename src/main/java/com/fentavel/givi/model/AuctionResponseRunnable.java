/*
 * Carries a numeric level, five strings (a message, a modal message, its title and two button
 * labels) and a flag saying whether the next action should pause, all read and written through
 * plain getters and setters. The constructor starts the level at 0, every string as empty and the
 * flag as false, so the getters return non-null strings until a setter is handed null. Its run
 * method has an empty body, so running an instance as a Runnable has no effect.
 */
package com.fentavel.givi.model;

public class AuctionResponseRunnable
    implements Runnable
{

    private int level;
    private String message;
    private String modalMessage;
    private String messageTitle;
    private String actionText;
    private String neutralText;
    private boolean pauseNextAction;

    public int getLevel()
    {
        return level;
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public String getMessageTitle()
    {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle)
    {
        this.messageTitle = messageTitle;
    }

    public String getModalMessage()
    {
        return modalMessage;
    }

    public void setModalMessage(String modalMessage)
    {
        this.modalMessage = modalMessage;
    }

    public String getActionText()
    {
        return actionText;
    }

    public void setActionText(String actionText)
    {
        this.actionText = actionText;
    }

    public String getNeutralText()
    {
        return neutralText;
    }

    public void setNeutralText(String neutralText)
    {
        this.neutralText = neutralText;
    }

    public boolean shouldPauseNextAction()
    {
        return pauseNextAction;
    }

    public void setPauseNextAction(boolean pauseNextAction)
    {
        this.pauseNextAction = pauseNextAction;
    }

    public AuctionResponseRunnable()
    {
        level = 0;
        message = "";
        modalMessage = "";
        messageTitle = "";
        actionText = "";
        neutralText = "";
        pauseNextAction = false;
    }

    public void run()
    {
    }
}
