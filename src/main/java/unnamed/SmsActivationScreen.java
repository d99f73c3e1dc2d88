/*
 * Presents an SMS purchase screen driven by two levels of state: purchaseType picks what is being
 * bought, and the static subState picks which prompt is shown. The constructor restores payment
 * progress from record 1 of the "jkp" record store. If the game is not yet activated, it also
 * pulls billing settings from BillingLoader, and it then builds the price prompt from unitPrice,
 * totalCount and paidCount. keyPressed moves between prompts and grants the reward when the
 * finished prompt is confirmed. paint draws the current prompt and, in the sending state, starts a
 * PurchaseTask thread, which reaches the screen through the static accessors at the end. saveState
 * must write the fields in exactly the order the constructor reads them.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public final class SmsActivationScreen
  implements Screen {
	  private Game game; // 主引用
	  /**
	   * Set and read only through setCallback and getCallback; nothing else in this class uses it.
	   */
	  private Clock callback;
	  /**
	   * Written and read only through setPending and isPending, so its meaning is decided by their
	   * callers.
	   */
	  private boolean pending;
	  /**
	   * Static, so every instance shares one prompt state, and the constructor resets it to 0.
	   * Values 0 to 5 match the cases in paint. keyPressed has no case for 5, so keys are ignored
	   * while sending.
	   */
	  protected static byte subState; // 子状态：详情/未付款/进入/已开启/重试/发送中
	  /**
	   * Static, and persisted as the seventh field of the record. When it is true after loading,
	   * the constructor skips loadConfig and keeps the stored billing values.
	   */
	  public static boolean activated; // 是否已开启正式版
	  
	  // 支付进度
	  public int paidCount = 0;
	  public int totalCount; // 总计价条数
	  public int unitPrice; // 每条价格（元）
	  
	  // 提示文本
	  private String extraInfo; // 附加提示信息
	  private String message; // 主购买提示
	  private String unpaidMessage = "您还未完成付费，建议您继续付费"; // 未付款提示
	  /**
	   * Stays null until setEnterMessage is called, and wrapText then draws the text null in state
	   * 2.
	   */
	  private String enterMessage; // 进入模式提示
	  private String continueMessage = "恭喜你开启关卡成功，重新开启游戏，此功能将不再要求收费"; // 完成提示
	  
	  // 配置信息
	  public String channelCode; // 渠道代码
	  private String productCode; // 产品代码
	  private BillingConfig config; // 计费配置对象
	  private String feeCode; // 计费码
	  private String operatorCode; // 运营商代码
	  private boolean freeMode; // 计费码为空时为真
	  private int purchaseType; // 购买类型（决定提示文本）
	  
	  // UI
	  private String[] lines; // 多行文本行数组
	  /**
	   * Counts paint calls while subState is 5. It is package-visible and only ever incremented in
	   * this class, so the test for 3 passes once per instance.
	   */
	  int sendTicks; // 短信发送等待计数器
	  
	  // 字体（静态）
	  private static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	  
 /**
  * Restores saved progress, fetches billing settings where needed, then builds message for the
  * current purchaseType. message must be set before paint reaches state 0, because state 0 wraps
  * it.
  */
 public SmsActivationScreen(Game game, int type)
  {
    this.game = game;
    // Resetting the shared static state makes a new screen open on the details prompt, even if an
    // earlier instance was left mid-flow.
    subState = 0;
    purchaseType = 0;
    
    if (purchaseType == 0)
    {
      try
      {
        // Passing true makes an empty store on first run. Then no fields are read, and the
        // instance fields keep their defaults: counts 0, strings null, freeMode false.
        RecordStore localRecordStore = RecordStore.openRecordStore("jkp", true);
        if (localRecordStore.getNumRecords() > 0)
        {
          // Record 1 holds the single progress record. Its fields are read in exactly the order
          // saveState writes them, so a change in one method needs the same change in the other.
          ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(localRecordStore.getRecord(1));
          DataInputStream localDataInputStream = new DataInputStream(localByteArrayInputStream);
          this.paidCount = localDataInputStream.readInt();
          this.totalCount = localDataInputStream.readInt();
          this.unitPrice = localDataInputStream.readInt();
          this.channelCode = localDataInputStream.readUTF();
          this.productCode = localDataInputStream.readUTF();
          this.extraInfo = localDataInputStream.readUTF();
          activated = localDataInputStream.readBoolean();
          this.freeMode = localDataInputStream.readBoolean();
          localDataInputStream.close();
          localByteArrayInputStream.close();
        }
        localRecordStore.closeRecordStore();
      }
      catch (Exception localException)
      {
        System.out.println("Can't load Role RMS");
      }
      // Billing values come from BillingLoader only until activation has been recorded; after that
      // the stored copy is used as is.
      if (!activated)
      {
        loadConfig();
      }
      // Both wordings show the total unitPrice*totalCount and the remainder
      // unitPrice*(totalCount-paidCount). With unitPrice 2, totalCount 3 and paidCount 1 that
      // gives 6 and 4. The first wording places totalCount before the totals, and the second
      // places it after them.
      if (!freeMode)
      {
    	  message=new StringBuffer("\u53D1\u9001\u77ED\u4FE1\u6FC0\u6D3B\u6B63\u7248\u6E38\u620F(\u9700\u53D1\u90011\u6761\u514D\u8D39\u77ED\u4FE1\u548C\u53D1\u9001").
    			  append(totalCount).
    			  append("\u6761\u6536\u8D39\u77ED\u4FE1,\u603B\u8BA1\uFF1A").
    			  append(unitPrice*totalCount).
    			  append("\u5143,\u60A8\u8FD8\u9700\u652F\u4ED8").
    			  append(unitPrice*(totalCount-paidCount)).
    			  append("\u5143,").append(unitPrice).
    			  append("\u5143 /\u6761,\u4E0D\u542B\u901A\u4FE1\u8D39),\u662F\u5426\u53D1\u9001?\n\u5BA2\u670D\u7535\u8BDD\uFF1A010-55501234\n").
    			append(extraInfo).toString();
      }
      else
      {
    	  message=new StringBuffer("\u53D1\u9001\u77ED\u4FE1\u6FC0\u6D3B\u6B63\u7248\u6E38\u620F(\u603B\u8BA1\uFF1A").
    			  append(unitPrice * totalCount).
    			  append("\u5143,\u60A8\u8FD8\u9700\u652F\u4ED8").
    			  append(unitPrice * (totalCount - paidCount)).
    			  append("\u5143,\u53D1\u9001").
    			  append(totalCount).
    			  append("\u6761\u77ED\u4FE1,")
    			.append(unitPrice)
    			.append("\u5143 /\u6761,\u4E0D\u542B\u901A\u4FE1\u8D39),\u662F\u5426\u53D1\u9001?\n\u5BA2\u670D\u7535\u8BDD\uFF1A010-55501234\n")
    			.append(extraInfo).toString();
      }
    }
    else if (purchaseType == 1)
    {
      loadConfig();
      if (!freeMode)
      {
    	  message=new StringBuffer("\u53D1\u9001\u77ED\u4FE1\u8D2D\u4E701\u4E07\u91D1\u5E01(\u9700\u53D1\u90011\u6761\u514D\u8D39\u77ED\u4FE1\u548C\u53D1\u9001").
    			  append(totalCount).
    			  append("\u6761\u6536\u8D39\u77ED\u4FE1,\u603B\u8BA1\uFF1A").
    			  append(unitPrice*totalCount)
    			  .append("\u5143,\u60A8\u8FD8\u9700\u652F\u4ED8").
    			  append(unitPrice*(totalCount-paidCount))
    			  .append("\u5143,").append(unitPrice)
    			  .append("\u5143 /\u6761,\u4E0D\u542B\u901A\u4FE1\u8D39),\u662F\u5426\u53D1\u9001?\n\u5BA2\u670D\u7535\u8BDD\uFF1A010-55501234\n")
    			  .append(extraInfo).toString();
      }
      else
      {
    	  message=new StringBuffer("\u53D1\u9001\u77ED\u4FE1\u8D2D\u4E701\u4E07\u91D1\u5E01(\u603B\u8BA1\uFF1A")
    			  .append(unitPrice * totalCount).
    			  append("\u5143,\u60A8\u8FD8\u9700\u652F\u4ED8").
    			  append(unitPrice * (totalCount - paidCount)).
    			  append("\u5143,\u53D1\u9001").
    			  append(totalCount).
    			  append("\u6761\u77ED\u4FE1,")
    			.append(unitPrice).append("\u5143 /\u6761,\u4E0D\u542B\u901A\u4FE1\u8D39),\u662F\u5426\u53D1\u9001?\n\u5BA2\u670D\u7535\u8BDD\uFF1A010-55501234\n")
    			  .append(extraInfo).toString();
      }
    }
    else if (purchaseType == 2)
    {
      loadConfig();
      if (!freeMode)
      {
    	  message=new StringBuffer("\u53D1\u9001\u77ED\u4FE1\u8D2D\u4E70\u9AD8\u7EA7\u5957\u88C5(\u9700\u53D1\u90011\u6761\u514D\u8D39\u77ED\u4FE1\u548C\u53D1\u9001").
    			  append(totalCount).
    			  append("\u6761\u6536\u8D39\u77ED\u4FE1,\u603B\u8BA1\uFF1A").
    			  append(unitPrice*totalCount)
    			  .append("\u5143,\u60A8\u8FD8\u9700\u652F\u4ED8").
    			  append(unitPrice*(totalCount-paidCount))
    			  .append("\u5143,").append(unitPrice)
    			  .append("\u5143 /\u6761,\u4E0D\u542B\u901A\u4FE1\u8D39),\u662F\u5426\u53D1\u9001?\n\u5BA2\u670D\u7535\u8BDD\uFF1A010-55501234\n")
    			  .append(extraInfo).toString();
      }
      else
      {
    	  message=new StringBuffer("\u53D1\u9001\u77ED\u4FE1\u8D2D\u4E70\u9AD8\u7EA7\u5957\u88C5(\u603B\u8BA1\uFF1A")
    			  .append(unitPrice * totalCount).
    			  append("\u5143,\u60A8\u8FD8\u9700\u652F\u4ED8").
    			  append(unitPrice * (totalCount - paidCount)).
    			  append("\u5143,\u53D1\u9001").
    			  append(totalCount).
    			  append("\u6761\u77ED\u4FE1,")
    			.append(unitPrice).
    			append("\u5143 /\u6761,\u4E0D\u542B\u901A\u4FE1\u8D39),\u662F\u5426\u53D1\u9001?\n\u5BA2\u670D\u7535\u8BDD\uFF1A010-55501234\n")
    			  .append(extraInfo).toString();
      }
    }
    else if (purchaseType == 3)
    {
      loadConfig();
      if (!freeMode)
      {
    	  message=new StringBuffer("\u53D1\u9001\u77ED\u4FE1\u8D2D\u4E70\u53CC\u500D\u7ECF\u9A8C(\u9700\u53D1\u90011\u6761\u514D\u8D39\u77ED\u4FE1\u548C\u53D1\u9001").
    			  append(totalCount).
    			  append("\u6761\u6536\u8D39\u77ED\u4FE1,\u603B\u8BA1\uFF1A").
    			  append(unitPrice*totalCount)
    			  .append("\u5143,\u60A8\u8FD8\u9700\u652F\u4ED8").
    			  append(unitPrice*(totalCount-paidCount))
    			  .append("\u5143,").append(unitPrice)
    			  .append("\u5143 /\u6761,\u4E0D\u542B\u901A\u4FE1\u8D39),\u662F\u5426\u53D1\u9001?\n\u5BA2\u670D\u7535\u8BDD\uFF1A010-55501234\n")
    			  .append(extraInfo).toString();
      }
      else
      {
    	  message=new StringBuffer("\u53D1\u9001\u77ED\u4FE1\u8D2D\u4E70\u53CC\u500D\u7ECF\u9A8C(\u603B\u8BA1\uFF1A")
    			  .append(unitPrice * totalCount).
    			  append("\u5143,\u60A8\u8FD8\u9700\u652F\u4ED8").
    			  append(unitPrice * (totalCount - paidCount)).
    			  append("\u5143,\u53D1\u9001").
    			  append(totalCount).
    			  append("\u6761\u77ED\u4FE1,")
    			.append(unitPrice).
    			append("\u5143 /\u6761,\u4E0D\u542B\u901A\u4FE1\u8D39),\u662F\u5426\u53D1\u9001?\n\u5BA2\u670D\u7535\u8BDD\uFF1A010-55501234\n")
    			  .append(extraInfo).toString();
      }
    }
    else if (purchaseType == 4)
    {
      loadConfig();
      if (!freeMode)
      {
    	  message=new StringBuffer("\u53D1\u9001\u77ED\u4FE1\u8D2D\u4E70\u53CC\u500D\u91D1\u5E01(\u9700\u53D1\u90011\u6761\u514D\u8D39\u77ED\u4FE1\u548C\u53D1\u9001").
    			  append(totalCount).
    			  append("\u6761\u6536\u8D39\u77ED\u4FE1,\u603B\u8BA1\uFF1A").
    			  append(unitPrice*totalCount)
    			  .append("\u5143,\u60A8\u8FD8\u9700\u652F\u4ED8").
    			  append(unitPrice*(totalCount-paidCount))
    			  .append("\u5143,").append(unitPrice)
    			  .append("\u5143 /\u6761,\u4E0D\u542B\u901A\u4FE1\u8D39),\u662F\u5426\u53D1\u9001?\n\u5BA2\u670D\u7535\u8BDD\uFF1A010-55501234\n")
    			  .append(extraInfo).toString();
      }
      else
      {
    	  message=new StringBuffer("\u53D1\u9001\u77ED\u4FE1\u8D2D\u4E70\u53CC\u500D\u91D1\u5E01(\u603B\u8BA1\uFF1A")
    			  .append(unitPrice * totalCount).
    			  append("\u5143,\u60A8\u8FD8\u9700\u652F\u4ED8").
    			  append(unitPrice * (totalCount - paidCount)).
    			  append("\u5143,\u53D1\u9001").
    			  append(totalCount).
    			  append("\u6761\u77ED\u4FE1,")
    			  .append(unitPrice).
    			  append("\u5143 /\u6761,\u4E0D\u542B\u901A\u4FE1\u8D39),\u662F\u5426\u53D1\u9001?\n\u5BA2\u670D\u7535\u8BDD\uFF1A010-55501234\n")
    			  .append(extraInfo).toString();
      }
    }
    else if (purchaseType == 5)
    {
      loadConfig();
      if (!freeMode)
      {
    	  message=new StringBuffer("\u53D1\u9001\u77ED\u4FE1\u8D2D\u4E70\u8FDE\u5347\u4E09\u7EA7(\u9700\u53D1\u90011\u6761\u514D\u8D39\u77ED\u4FE1\u548C\u53D1\u9001").
    			  append(totalCount).
    			  append("\u6761\u6536\u8D39\u77ED\u4FE1,\u603B\u8BA1\uFF1A").
    			  append(unitPrice*totalCount)
    			  .append("\u5143,\u60A8\u8FD8\u9700\u652F\u4ED8").
    			  append(unitPrice*(totalCount-paidCount))
    			  .append("\u5143,").append(unitPrice)
    			  .append("\u5143 /\u6761,\u4E0D\u542B\u901A\u4FE1\u8D39),\u662F\u5426\u53D1\u9001?\n\u5BA2\u670D\u7535\u8BDD\uFF1A010-55501234\n")
    			  .append(extraInfo).toString();
      }
      else
      {
    	  message=new StringBuffer("\u53D1\u9001\u77ED\u4FE1\u8D2D\u4E70\u8FDE\u5347\u4E09\u7EA7(\u603B\u8BA1\uFF1A")
    			  .append(unitPrice * totalCount).
    			  append("\u5143,\u60A8\u8FD8\u9700\u652F\u4ED8").
    			  append(unitPrice * (totalCount - paidCount)).
    			  append("\u5143,\u53D1\u9001").
    			  append(totalCount).
    			  append("\u6761\u77ED\u4FE1,")
    			  .append(unitPrice).
    			  append("\u5143 /\u6761,\u4E0D\u542B\u901A\u4FE1\u8D39),\u662F\u5426\u53D1\u9001?\n\u5BA2\u670D\u7535\u8BDD\uFF1A010-55501234\n")
    			  .append(extraInfo).toString();
      }
    }
    else if (purchaseType == 6)
    {
      loadConfig();
      if (!freeMode)
      {
    	  message=new StringBuffer("\u53D1\u9001\u77ED\u4FE1\u8D2D\u4E70\u590D\u6D3B(\u9700\u53D1\u90011\u6761\u514D\u8D39\u77ED\u4FE1\u548C\u53D1\u9001").
    			  append(totalCount).
    			  append("\u6761\u6536\u8D39\u77ED\u4FE1,\u603B\u8BA1\uFF1A").
    			  append(unitPrice*totalCount)
    			  .append("\u5143,\u60A8\u8FD8\u9700\u652F\u4ED8").
    			  append(unitPrice*(totalCount-paidCount))
    			  .append("\u5143,").append(unitPrice)
    			  .append("\u5143 /\u6761,\u4E0D\u542B\u901A\u4FE1\u8D39),\u662F\u5426\u53D1\u9001?\n\u5BA2\u670D\u7535\u8BDD\uFF1A010-55501234\n")
    			  .append(extraInfo).toString();
      }
      else
      {
    	  message=new StringBuffer("\u53D1\u9001\u77ED\u4FE1\u8D2D\u4E70\u590D\u6D3B(\u603B\u8BA1\uFF1A")
    			  .append(unitPrice * totalCount).
    			  append("\u5143,\u60A8\u8FD8\u9700\u652F\u4ED8").
    			  append(unitPrice * (totalCount - paidCount)).
    			  append("\u5143,\u53D1\u9001").
    			  append(totalCount).
    			  append("\u6761\u77ED\u4FE1,")
    			  .append(unitPrice).
    			  append("\u5143 /\u6761,\u4E0D\u542B\u901A\u4FE1\u8D39),\u662F\u5426\u53D1\u9001?\n\u5BA2\u670D\u7535\u8BDD\uFF1A010-55501234\n")
    			  .append(extraInfo).toString();
      }
    }
    System.out.println(this.freeMode);
  }
  
  /**
   * Fetches billing settings with fixed arguments and copies them into the fields. If the fetch
   * throws, it returns early and leaves the fields and the record store unchanged.
   */
  private void loadConfig()
  {
    try
    {
      this.config = BillingLoader.load("585", "006", "00", "000", "2");
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      return;
    }
    channelCode = config.getChannelCode();
    totalCount = config.getTotalCount();
    this.unitPrice = config.getUnitPrice();
    extraInfo = config.getExtraInfo();
    productCode = this.config.getProductCode();
    feeCode = this.config.getFeeCode();
    operatorCode = this.config.getOperatorCode();
    // freeMode depends only on whether feeCode is null, not on its content.
    if (this.feeCode == null)
    {
      this.freeMode = true;
    }
    else
    {
      this.freeMode = false;
    }
    // Saving here persists the new totals and freeMode. A later constructor can then restore them
    // even when activated is true and this fetch is skipped.
    saveState();
  }
  
  /**
   * Dispatches on purchaseType, then on subState. Key codes 2048 and 4096 are the only ones acted
   * on; any other key, or any key in state 5, leaves everything unchanged.
   */
  public final void keyPressed(int paramInt)
  {
    switch (this.purchaseType)
    {
    case 0: 
      switch (subState)
      {
      // On the details prompt, 2048 marks a purchase as under way and moves to the sending state,
      // where paint starts the purchase thread. 4096 moves to the unpaid reminder.
      case 0: 
        if (paramInt == 2048)
        {
          Game.purchasing = true;
          subState = 5;
          return;
        }
        if (paramInt == 4096)
        {
          subState = 1;
          return;
        }
        break;
      case 1: 
        if (paramInt == 2048)
        {
          subState = 0;
          return;
        }
        if (paramInt == 4096)
        {
          // Leaving from the unpaid prompt opens the main menu for purchaseType 0. The other types
          // return to game.returnScreen instead.
          game.canvas.switchScreen(3);
          this.message = null;
          return;
        }
        break;
      // State 3 confirms completion. 2048 unlocks the full version, saves game progress, returns
      // to the screen that opened this one, and clears the purchasing flag that was set when
      // sending began.
      case 3: 
        if (paramInt == 2048)
        {
          game.fullVersion = true;
          game.saveProgress();
          game.switchScreen(game.returnScreen);
          Game.purchasing = false;
          this.message = null;
          return;
        }
        break;
      // State 2, the enter prompt, only goes back to the details, and only on 2048.
      case 2: 
        if (paramInt == 2048)
        {
          subState = 0;
          return;
        }
        break;
      // State 4 is the send-failure screen. The first key goes back to the details, and the second
      // opens the main menu.
      case 4: 
        if (paramInt == 2048)
        {
          subState = 0;
          return;
        }
        if (paramInt == 4096)
        {
          game.canvas.switchScreen(3);
          return;
        }
        break;
      }
      break;
    // Types 1 to 6 make the same transitions as type 0, with two differences: leaving the unpaid
    // prompt returns to game.returnScreen, and each type grants its own reward in state 3.
    case 1: 
      switch (subState)
      {
      case 0: 
        if (paramInt == 2048)
        {
          Game.purchasing = true;
          subState = 5;
          return;
        }
        if (paramInt == 4096)
        {
          subState = 1;
          return;
        }
        break;
      case 1: 
        if (paramInt == 2048)
        {
          subState = 0;
          return;
        }
        if (paramInt == 4096)
        {
          game.switchScreen(game.returnScreen);
          this.message = null;
          return;
        }
        break;
      case 3: 
        if (paramInt == 2048)
        {
          // The gold granted scales with Bonus.multipliers[3], the entry that type 4 sets to 2.
          // With it at 2 this adds 20000; at 1 it adds 10000.
          game.model.addGold(Bonus.multipliers[3] * 10000);
          game.switchScreen(game.returnScreen);
          Game.purchasing = false;
          this.message = null;
          return;
        }
        break;
      case 2: 
        if (paramInt == 2048)
        {
          subState = 0;
          return;
        }
        break;
      case 4: 
        if (paramInt == 2048)
        {
          subState = 0;
          return;
        }
        if (paramInt == 4096)
        {
          game.canvas.switchScreen(3);
          return;
        }
        break;
      }
      break;
    case 2: 
      switch (subState)
      {
      case 0: 
        if (paramInt == 2048)
        {
          Game.purchasing = true;
          subState = 5;
          return;
        }
        if (paramInt == 4096)
        {
          subState = 1;
          return;
        }
        break;
      case 1: 
        if (paramInt == 2048)
        {
          subState = 0;
          return;
        }
        if (paramInt == 4096)
        {
          game.switchScreen(game.returnScreen);
          this.message = null;
          return;
        }
        break;
      case 3: 
        if (paramInt == 2048)
        {
          // Besides items 19 and 27, this sets Bonus.multipliers[1] to 2; this class never sets it
          // back.
          game.model.addItem(19);
          game.model.addItem(27);
          Bonus.multipliers[1] = 2;
          game.switchScreen(game.returnScreen);
          Game.purchasing = false;
          this.message = null;
          return;
        }
        break;
      case 2: 
        if (paramInt == 2048)
        {
          subState = 0;
          return;
        }
        break;
      case 4: 
        if (paramInt == 2048)
        {
          subState = 0;
          return;
        }
        if (paramInt == 4096)
        {
          game.canvas.switchScreen(3);
          return;
        }
        break;
      }
      break;
    case 3: 
      switch (subState)
      {
      case 0: 
        if (paramInt == 2048)
        {
          Game.purchasing = true;
          subState = 5;
          return;
        }
        if (paramInt == 4096)
        {
          subState = 1;
          return;
        }
        break;
      case 1: 
        if (paramInt == 2048)
        {
          subState = 0;
          return;
        }
        if (paramInt == 4096)
        {
          game.switchScreen(game.returnScreen);
          this.message = null;
          return;
        }
        break;
      case 3: 
        if (paramInt == 2048)
        {
          // Sets Bonus.multipliers[2] to 2 and grants nothing else before leaving.
          Bonus.multipliers[2] = 2;
          game.switchScreen(game.returnScreen);
          Game.purchasing = false;
          this.message = null;
          return;
        }
        break;
      case 2: 
        if (paramInt == 2048)
        {
          subState = 0;
          return;
        }
        break;
      case 4: 
        if (paramInt == 2048)
        {
          subState = 0;
          return;
        }
        if (paramInt == 4096)
        {
          game.canvas.switchScreen(3);
          return;
        }
        break;
      }
      break;
    case 4: 
      switch (subState)
      {
      case 0: 
        if (paramInt == 2048)
        {
          Game.purchasing = true;
          subState = 5;
          return;
        }
        if (paramInt == 4096)
        {
          subState = 1;
          return;
        }
        break;
      case 1: 
        if (paramInt == 2048)
        {
          subState = 0;
          return;
        }
        if (paramInt == 4096)
        {
          game.switchScreen(game.returnScreen);
          this.message = null;
          return;
        }
        break;
      case 3: 
        if (paramInt == 2048)
        {
          // Sets Bonus.multipliers[3] to 2, which doubles the gold that a later type 1 purchase
          // adds at its state 3 step.
          Bonus.multipliers[3] = 2;
          game.switchScreen(game.returnScreen);
          Game.purchasing = false;
          this.message = null;
          return;
        }
        break;
      case 2: 
        if (paramInt == 2048)
        {
          subState = 0;
          return;
        }
        break;
      case 4: 
        if (paramInt == 2048)
        {
          subState = 0;
          return;
        }
        if (paramInt == 4096)
        {
          game.canvas.switchScreen(3);
          return;
        }
        break;
      }
      break;
    case 5: 
      switch (subState)
      {
      case 0: 
        if (paramInt == 2048)
        {
          Game.purchasing = true;
          subState = 5;
          return;
        }
        if (paramInt == 4096)
        {
          subState = 1;
          return;
        }
        break;
      case 1: 
        if (paramInt == 2048)
        {
          subState = 0;
          return;
        }
        if (paramInt == 4096)
        {
          game.switchScreen(game.returnScreen);
          this.message = null;
          return;
        }
        break;
      case 3: 
        if (paramInt == 2048)
        {
          // Calls levelUp three times in a row before returning to the previous screen.
          game.model.levelUp();
          game.model.levelUp();
          game.model.levelUp();
          game.switchScreen(game.returnScreen);
          Game.purchasing = false;
          this.message = null;
          return;
        }
        break;
      case 2: 
        if (paramInt == 2048)
        {
          subState = 0;
          return;
        }
        break;
      case 4: 
        if (paramInt == 2048)
        {
          subState = 0;
          return;
        }
        if (paramInt == 4096)
        {
          game.canvas.switchScreen(3);
          return;
        }
        break;
      }
      break;
    case 6: 
      switch (subState)
      {
      case 0: 
        if (paramInt == 2048)
        {
          Game.purchasing = true;
          subState = 5;
          return;
        }
        if (paramInt == 4096)
        {
          subState = 1;
          return;
        }
        break;
      case 1: 
        if (paramInt == 2048)
        {
          subState = 0;
          return;
        }
        if (paramInt == 4096)
        {
          game.switchScreen(game.returnScreen);
          this.message = null;
          return;
        }
        break;
      case 3: 
        if (paramInt == 2048)
        {
          // Switches to screen 2, adds four of item 57, then switches to returnScreen. The second
          // switch replaces the first before this call returns.
          game.switchScreen(2);
          game.model.addItem(57);
          game.model.addItem(57);
          game.model.addItem(57);
          game.model.addItem(57);
          game.switchScreen(game.returnScreen);
          Game.purchasing = false;
          this.message = null;
          return;
        }
        break;
      case 2: 
        if (paramInt == 2048)
        {
          subState = 0;
          return;
        }
        break;
      case 4: 
        if (paramInt == 2048)
        {
          subState = 0;
          return;
        }
        if (paramInt == 4096)
        {
          game.canvas.switchScreen(3);
          return;
        }
        break;
      }
      break;
    }
  }
  
  public final void keyReleased(int paramInt) {}
  
  /**
   * Does nothing; the sending countdown advances in paint instead.
   */
  public final void update() {}
  
  /**
   * Redraws the whole 320 by 240 area on each call: black background, then white text for the
   * current subState. Wrapped lines are 18 pixels apart starting at y 10, with soft labels at y
   * 210 on the left and right edges.
   */
  public final void paint(Graphics paramGraphics)
  {
    paramGraphics.setFont(GameCanvas.font);
    paramGraphics.setClip(0, 0, 320, 240);
    paramGraphics.setColor(0);
    paramGraphics.fillRect(0, 0, 320, 240);
    paramGraphics.setColor(16777215);
    switch (subState)
    {
    case 0: 
      // Wrapping is redone on every paint, so the line array always matches the current message.
      lines = wrapText(message, 255);
      for (int i = 0; i < lines.length; i++) {
        paramGraphics.drawString(lines[i], 10, 10 + i * 18, 0);
      }
      // In paid mode with stored progress, the footer counts one fewer message as paid. With
      // paidCount 2, totalCount 3 and unitPrice 2 it shows 2 paid and 4 remaining, where the other
      // branch would show 4 and 2.
      if ((!freeMode) && (paidCount > 0))
      {
    	  // The first footer line sits one font height above the second. Both are centred at x 160
    	  // and anchored at their bottom edge.
    	  paramGraphics.drawString(new StringBuffer("\u60A8\u5DF2\u652F\u4ED8").
    			  append((paidCount - 1) * unitPrice).
    			  append("\u5143").toString(), 160, 239 - font.getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
    	  paramGraphics.drawString(
    			  new StringBuffer("\u8FD8\u9700\u652F\u4ED8").
    			  append((totalCount - paidCount + 1) * unitPrice).
    			  append("\u5143").toString(), 160, 239, Graphics.BOTTOM | Graphics.HCENTER);
      }
      else
      {
    	  paramGraphics.drawString(
    			  new StringBuffer("\u60A8\u5DF2\u652F\u4ED8")
    			  .append(paidCount * unitPrice).
    			  append("\u5143").toString(), 160, 239 - font.getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
    	  paramGraphics.drawString(
    			  new StringBuffer("\u8FD8\u9700\u652F\u4ED8").
    			  append((totalCount - paidCount) * unitPrice).
    			  append("\u5143").toString(), 160, 239, Graphics.BOTTOM | Graphics.HCENTER);
      }
      paramGraphics.drawString("\u70B9\u64AD", 10, 210, 0);
      paramGraphics.drawString("\u8FD4\u56DE", 310, 210, Graphics.TOP | Graphics.RIGHT);
      
      return;
    case 1: 
      lines = wrapText(unpaidMessage, 255);
      for (int i = 0; i < lines.length; i++) {
        paramGraphics.drawString(lines[i], 10, 10 + i * 18, 0);
      }
      paramGraphics.drawString("\u4ED8\u8D39", 10, 210, 0);
      paramGraphics.drawString("\u9000\u51FA", 310, 210, Graphics.TOP | Graphics.RIGHT);
      break;
    case 2: 
      lines = wrapText(enterMessage, 255);
      for (int i = 0; i < lines.length; i++) {
        paramGraphics.drawString(lines[i], 10, 10 + i * 18, 0);
      }
      paramGraphics.drawString("\u8FDB\u5165", 10, 210, 0);
      break;
    case 3: 
      lines = wrapText(continueMessage, 255);
      for (int i = 0; i < lines.length; i++) {
        paramGraphics.drawString(lines[i], 10, 10 + i * 18, 0);
      }
      paramGraphics.drawString("\u7EE7\u7EED", 10, 210, 0);
      break;
    case 4: 
      lines = wrapText("\u7F51\u7EDC\u9519\u8BEF,\u652F\u4ED8\u5931\u8D25\uFF0C\u8BF7\u91CD\u65B0\u5C1D\u8BD5\u3002", 255);
      for (int i = 0; i < lines.length; i++) {
        paramGraphics.drawString(lines[i], 10, 10 + i * 18, 0);
      }
      paramGraphics.drawString("\u4ED8\u8D39", 10, 210, 0);
      paramGraphics.drawString("\u9000\u51FA", 310, 210, Graphics.TOP | Graphics.RIGHT);
      break;
    // State 5 shows a waiting text and counts frames. Because the thread is started from paint
    // rather than keyPressed, the waiting text is on screen before the thread begins.
    case 5: 
      paramGraphics.drawString("\u4FE1\u606F\u53D1\u9001\u4E2D\uFF0C\u8BF7\u7A0D\u7B49", 10, 10, 0);
      this.sendTicks += 1;
      // 第三帧时启动发送线程
      if (this.sendTicks == 3)
      {
        // The task gets this screen and works with it through the static accessors below.
        // Game.purchasing stays true until a state 3 confirmation clears it.
        new Thread(new PurchaseTask(this)).start();
        return;
      }
      break;
    }
  }
  
  // 按像素宽度、'&' 和换行符拆分文本
  private static String[] wrapText(String text, int width)
  {
    // Empty text yields one empty line, since the appended newline closes it. Null text becomes
    // the four characters null through String.valueOf.
    int lineWidth = 0;
    Vector wrapped = new Vector();
    int skip = 0;
    int lineStart = 0;
    // The trailing newline makes sure the last segment is emitted even when it has no break of its
    // own.
    String str = new StringBuffer(String.valueOf(text)).append('\n').toString();
    for (int pos = 0; pos < str.length(); pos++)
    {
      // Width is measured with the class's small font and adds up each character since the last
      // break.
      lineWidth += font.charWidth(str.charAt(pos));
      // A line is cut when the running pixel width reaches 255, or at '&' or '\n'. The width
      // argument is not read; the 255 is fixed here.
      if ((lineWidth >= 255) || (str.charAt(pos) == '&') || (str.charAt(pos) == '\n'))
      {
        // The break character is not part of this line. For a width break, lineStart = pos, so the
        // character that overflowed starts the next line.
        wrapped.addElement(str.substring(lineStart, pos));
        // skip never exceeds 1, because a character cannot be both a newline and an ampersand.
        skip = 0;
        lineStart = pos;
        if (str.charAt(pos) == '\n') {
          skip = 1;
        }
        if (str.charAt(pos) == '&') {
          skip++;
        }
        // Skip a '\n' or '&' so it is never drawn. A width break skips nothing. For example, with
        // "ab&cd", "ab" is emitted at index 2, lineStart becomes 3, and "cd" is emitted at the
        // appended '\n'.
        lineStart += skip;
        // Resetting here starts the width count for the next line from zero.
        lineWidth = 0;
      }
    }
    // Two breaks in a row, such as an ampersand followed by a newline, add an empty string, which
    // paint draws as a blank line.
    String[] result = new String[wrapped.size()];
    for (int i = 0; i < wrapped.size(); i++) {
      result[i] = ((String)wrapped.elementAt(i));
    }
    return result;
  }
  
  /**
   * Serialises progress into one record in the order the constructor reads it back: three ints,
   * three UTF strings, then activated and freeMode.
   */
  public final void saveState()
  {
    ByteArrayOutputStream localByteArrayOutputStream = null;
    DataOutputStream localDataOutputStream = null;
    try
    {
      RecordStore localRecordStore = RecordStore.openRecordStore("jkp", true);
      localByteArrayOutputStream = new ByteArrayOutputStream();
      localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
      localDataOutputStream.writeInt(paidCount);
      localDataOutputStream.writeInt(totalCount);
      localDataOutputStream.writeInt(unitPrice);
      // writeUTF needs a non-null string. A null channel, product or extra text makes it throw,
      // and the catch then drops the whole save.
      localDataOutputStream.writeUTF(channelCode);
      localDataOutputStream.writeUTF(productCode);
      localDataOutputStream.writeUTF(extraInfo);
      localDataOutputStream.writeBoolean(activated);
      localDataOutputStream.writeBoolean(freeMode);
      byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
      // Once record 1 exists it is overwritten. In a new store, addRecord yields ID 1, the ID the
      // constructor reads.
      if (localRecordStore.getNumRecords() > 0) {
        localRecordStore.setRecord(1, arrayOfByte, 0, arrayOfByte.length);
      } else {
        localRecordStore.addRecord(arrayOfByte, 0, arrayOfByte.length);
      }
      localByteArrayOutputStream.close();
      localRecordStore.closeRecordStore();
    }
    catch (Exception localException)
    {
      System.out.println("Can't save Role RMS");
    }
  }
  
  // 供发送线程访问的辅助方法
  static void setCallback(SmsActivationScreen screen, Clock callback)
  {
    screen.callback = callback;
  }
  
  /**
   * Lets a caller choose between the paid and free paths using the same flag that the prompts use.
   */
  static boolean isFreeMode(SmsActivationScreen screen)
  {
    return screen.freeMode;
  }
  
  static Clock getCallback(SmsActivationScreen screen)
  {
    return screen.callback;
  }
  
  /**
   * feeCode and operatorCode are not saved to the record store. They are set only when loadConfig
   * runs in this instance and otherwise stay null.
   */
  static String getOperatorCode(SmsActivationScreen screen)
  {
    return screen.operatorCode;
  }
  
  /**
   * When loadConfig has run, a null result here matches isFreeMode returning true.
   */
  static String getFeeCode(SmsActivationScreen screen)
  {
    return screen.feeCode;
  }
  
  static String getProductCode(SmsActivationScreen screen)
  {
    return screen.productCode;
  }
  
  static void setPending(SmsActivationScreen screen, boolean pending)
  {
    screen.pending = pending;
  }
  
  /**
   * pending has no other reader or writer in this class.
   */
  static boolean isPending(SmsActivationScreen screen)
  {
    return screen.pending;
  }
  
  /**
   * The text set here is what paint wraps and draws in state 2.
   */
  static void setEnterMessage(SmsActivationScreen screen, String enterMessage)
  {
    screen.enterMessage = enterMessage;
  }
}
