/*
 * Turns key codes into changes on the Game's player model, but only while model.getPhase() returns
 * 0. keyPressed branches on model.state. In states 0, 1 and 2, codes 1 and 2 set keyStates[0],
 * codes 8 and 4 set keyStates[1] or turn the model, four codes start skill states gated by canUse,
 * and 262144 starts a state sequence. In states 7 to 10 that same code steps through states 8, 9,
 * 10 and 11 when the selection matches, and 117 swaps the active list. keyReleased clears the two
 * keyStates slots, and update and paint do nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class KeyHandler implements Screen
{
    /**
     * Game whose model and keyStates every press and release edits; it is assigned only in the
     * constructor.
     */
    private Game screen;

    public KeyHandler(final Game screen) {
        this.screen = screen;
    }

    @Override
    public final void keyPressed(final int n) {
        // Outside phase 0 every press is dropped, including the forward to handleKey in state 0;
        // releases still clear keyStates.
        if(this.screen.model.getPhase() != 0) {
            return;
        }
        // States not listed here ignore presses.
        switch(this.screen.model.state) {
            case 0:
                // keyStates[0] holds 2 after code 2 and 1 after code 1; the inequality test only
                // avoids rewriting the same value.
                if(n == 2) {
                    if(this.screen.keyStates[0] != 2) {
                        this.screen.keyStates[0] = 2;
                    }
                    // From state 0 or 1, either code on this axis switches the model to state 2.
                    this.screen.model.setState((byte)2);
                }
                else if(n == 1) {
                    if(this.screen.keyStates[0] != 1) {
                        this.screen.keyStates[0] = 1;
                    }
                    this.screen.model.setState((byte)2);
                }
                // In state 0 a code 8 press while facing is 2 only turns the model to facing 0 and
                // leaves keyStates and state alone, so a second press is needed to move; code 4
                // mirrors this with facings 0 and 2.
                if(n == 8) {
                    if(this.screen.model.facing == 2) {
                        this.screen.model.setFacing((byte)0);
                    }
                    else {
                        if(this.screen.keyStates[1] != 2) {
                            this.screen.keyStates[1] = 2;
                        }
                        this.screen.model.setState((byte)2);
                    }
                }
                else if(n == 4) {
                    if(this.screen.model.facing == 0) {
                        this.screen.model.setFacing((byte)2);
                    }
                    else {
                        if(this.screen.keyStates[1] != 1) {
                            this.screen.keyStates[1] = 1;
                        }
                        this.screen.model.setState((byte)2);
                    }
                }
                else if(n == 114) {
                    if(this.screen.model.canUse(this.screen.model.skillSlot1)) {
                        this.screen.model.setState(this.screen.model.skillState1);
                    }
                }
                else if(n == 121) {
                    if(this.screen.model.canUse(this.screen.model.skillSlot2)) {
                        this.screen.model.setState(this.screen.model.skillState2);
                    }
                }
                else if(n == 118) {
                    if(this.screen.model.canUse(this.screen.model.skillSlot3)) {
                        this.screen.model.setState(this.screen.model.skillState3);
                    }
                }
                else if(n == 110) {
                    if(this.screen.model.canUse(this.screen.model.skillSlot4)) {
                        this.screen.model.setState(this.screen.model.skillState4);
                    }
                }
                else if(n == 262144) {
                    if(this.screen.model.state != 7) {
                        this.screen.model.setState((byte)7);
                    }
                }
                else if(n == 109) {
                    if(this.screen.model.activeList == this.screen.model.listA) {
                        if(this.screen.model.hasEnergy(10)) {
                            this.screen.model.activeList = this.screen.model.listB;
                            this.screen.model.setState((byte)7);
                        }
                    }
                    else if(this.screen.model.hasEnergy(10)) {
                        this.screen.model.activeList = this.screen.model.listA;
                        this.screen.model.setState((byte)7);
                    }
                }
                // Every press in state 0, handled above or not, is also passed to Game.handleKey;
                // no other state does this.
                this.screen.handleKey(n);
                break;
            // Unlike state 0, pressing 8 or 4 here turns and moves in one press, and each code
            // ends the case once handled.
            case 1: 
                if(n == 2) {
                    if(this.screen.keyStates[0] != 2) {
                        this.screen.keyStates[0] = 2;
                    }
                    this.screen.model.setState((byte)2);
                }
                else if(n == 1) {
                    if(this.screen.keyStates[0] != 1) {
                        this.screen.keyStates[0] = 1;
                    }
                    this.screen.model.setState((byte)2);
                }
                // Codes 1 and 2 fall through to this chain but match nothing in it.
                if(n == 8) {
                    if(this.screen.model.facing == 2) {
                        this.screen.model.setFacing((byte)0);
                    }
                    if(this.screen.keyStates[1] != 2) {
                        this.screen.keyStates[1] = 2;
                    }
                    this.screen.model.setState((byte)2);
                    break;
                }
                if(n == 4) {
                    if(this.screen.model.facing == 0) {
                        this.screen.model.setFacing((byte)2);
                    }
                    if(this.screen.keyStates[1] != 1) {
                        this.screen.keyStates[1] = 1;
                    }
                    this.screen.model.setState((byte)2);
                    break;
                }
                if(n == 114) {
                    if(this.screen.model.canUse(this.screen.model.skillSlot1)) {
                        this.screen.model.setState(this.screen.model.skillState1);
                    }
                    break;
                }
                if(n == 121) {
                    if(this.screen.model.canUse(this.screen.model.skillSlot2)) {
                        this.screen.model.setState(this.screen.model.skillState2);
                    }
                    break;
                }
                if(n == 118) {
                    if(this.screen.model.canUse(this.screen.model.skillSlot3)) {
                        this.screen.model.setState(this.screen.model.skillState3);
                    }
                    break;
                }
                if(n == 110) {
                    if(this.screen.model.canUse(this.screen.model.skillSlot4)) {
                        this.screen.model.setState(this.screen.model.skillState4);
                    }
                    break;
                }
                if(n == 262144) {
                    if(this.screen.model.state != 7) {
                        this.screen.model.setState((byte)7);
                    }
                }
                break;
            // State 2 records the direction and turns, but does not call setState for movement
            // codes, so the model stays in state 2.
            case 2:
                if(n == 2) {
                    if(this.screen.keyStates[0] != 2) {
                        this.screen.keyStates[0] = 2;
                    }
                    break;
                }
                if(n == 1) {
                    if(this.screen.keyStates[0] != 1) {
                        this.screen.keyStates[0] = 1;
                    }
                    break;
                }
                if(n == 8) {
                    if(this.screen.model.facing == 2) {
                        this.screen.model.setFacing((byte)0);
                    }
                    if(this.screen.keyStates[1] != 2) {
                        this.screen.keyStates[1] = 2;
                    }
                    break;
                }
                if(n == 4) {
                    if(this.screen.model.facing == 0) {
                        this.screen.model.setFacing((byte)2);
                    }
                    if(this.screen.keyStates[1] != 1) {
                        this.screen.keyStates[1] = 1;
                    }
                    break;
                }
                if(n == 114) {
                    if(this.screen.model.canUse(this.screen.model.skillSlot1)) {
                        this.screen.model.setState(this.screen.model.skillState1);
                    }
                    break;
                }
                if(n == 121) {
                    if(this.screen.model.canUse(this.screen.model.skillSlot2)) {
                        this.screen.model.setState(this.screen.model.skillState2);
                    }
                    break;
                }
                if(n == 118) {
                    if(this.screen.model.canUse(this.screen.model.skillSlot3)) {
                        this.screen.model.setState(this.screen.model.skillState3);
                    }
                    break;
                }
                if(n == 110) {
                    if(this.screen.model.canUse(this.screen.model.skillSlot4)) {
                        this.screen.model.setState(this.screen.model.skillState4);
                    }
                    break;
                }
                // From state 2 the sequence code leads to state 29 instead of 7.
                if(n == 262144) {
                    if(this.screen.model.state != 29) {
                        this.screen.model.setState((byte)29);
                    }
                }
                break;
            // In state 7 code 262144 always advances to 8; the selection test begins in state 8.
            case 7:
                if(n == 262144) {
                    this.screen.model.setState((byte)8);
                }
                else if(n == 117) {
                    if(this.screen.model.activeList == this.screen.model.listA) {
                        this.screen.model.activeList = this.screen.model.listB;
                        this.screen.model.setState((byte)7);
                    }
                    else {
                        this.screen.model.activeList = this.screen.model.listA;
                        this.screen.model.setState((byte)7);
                    }
                }
                break;
            case 8:
                if(n == 262144) {
                    // Advancing needs getSelection() to equal activeList[1] and ready to be true.
                    // In state 8 with activeList set to listA, a press while getSelection()
                    // returns listA[1] and ready is true moves to state 9; any other selection
                    // keeps state 8.
                    if(this.screen.model.getSelection() == this.screen.model.activeList[1]) {
                        // Returning here ends the method just as the break would, so the state is
                        // left unchanged.
                        if(!this.screen.model.ready) {
                            return;
                        }
                        this.screen.model.setState((byte)9);
                    }
                }
                else if(n == 117) {
                    if(this.screen.model.activeList == this.screen.model.listA) {
                        this.screen.model.activeList = this.screen.model.listB;
                        this.screen.model.setState((byte)7);
                    }
                    else {
                        this.screen.model.activeList = this.screen.model.listA;
                        this.screen.model.setState((byte)7);
                    }
                }
                break;
            case 9:
                if(n == 262144) {
                    // State 9 checks activeList[2] and leads to state 10; state 10 checks
                    // activeList[3] and leads to 11, so reaching state 10 reads a fourth entry of
                    // the active list.
                    if(this.screen.model.getSelection() == this.screen.model.activeList[2]) {
                        if(!this.screen.model.ready) {
                            return;
                        }
                        this.screen.model.setState((byte)10);
                    }
                }
                else if(n == 117) {
                    if(this.screen.model.activeList == this.screen.model.listA) {
                        this.screen.model.activeList = this.screen.model.listB;
                        this.screen.model.setState((byte)7);
                    }
                    else {
                        this.screen.model.activeList = this.screen.model.listA;
                        this.screen.model.setState((byte)7);
                    }
                }
                break;
            case 10:
                if(n == 262144) {
                    if(this.screen.model.getSelection() == this.screen.model.activeList[3]) {
                        if(!this.screen.model.ready) {
                            return;
                        }
                        this.screen.model.setState((byte)11);
                    }
                }
                else if(n == 117) {
                    if(this.screen.model.activeList == this.screen.model.listA) {
                        this.screen.model.activeList = this.screen.model.listB;
                        this.screen.model.setState((byte)7);
                    }
                    else {
                        this.screen.model.activeList = this.screen.model.listA;
                        this.screen.model.setState((byte)7);
                    }
                }
                break;
        }
    }
    
    @Override
    public final void keyReleased(final int n) {
        switch(n) {
            case 8:
                // Code 8 owns value 2 and code 4 owns value 1 in keyStates[1], matching the press
                // branches.
                if(this.screen.keyStates[1] == 2) {
                    this.screen.keyStates[1] = 0;
                    break;
                }
                break;
            case 2:
                if(this.screen.keyStates[0] == 2) {
                    this.screen.keyStates[0] = 0;
                    break;
                }
                break;
            case 4:
                if(this.screen.keyStates[1] == 1) {
                    this.screen.keyStates[1] = 0;
                    break;
                }
                break;
            case 1:
                if(this.screen.keyStates[0] == 1) {
                    this.screen.keyStates[0] = 0;
                    break;
                }
                break;
        }
    }
    
    /**
     * Empty; every effect of this handler happens inside key events.
     */
    @Override
    public final void update() {
    }
    
    @Override
    public final void paint(final Graphics graphics) {
    }
}
