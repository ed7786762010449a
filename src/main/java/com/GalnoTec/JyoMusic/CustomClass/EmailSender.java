/*
 * Sends one plain-text email as soon as it is constructed. The sender address, password and
 * recipient list come from Constant, and the mail goes over authenticated SMTP on port 587 with
 * STARTTLS. The SMTP host is picked by looking for known provider domains in the sender address.
 * Transport.send blocks the calling thread, and any failure is logged and rethrown as a
 * RuntimeException from the constructor.
 */
package com.GalnoTec.JyoMusic.CustomClass;

import android.util.Log;

import com.GalnoTec.JyoMusic.Utility.Constant;

import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class EmailSender {
	private String smtpHost;
     private String smtpPort = "587";
    String logTag="_EmailRequest_";
	public EmailSender(String subject,String message) {
		String senderMail=Constant.GetSenderMail();
        String mailPass=Constant.GetPass();
        String mailTo=Constant.GetRecipiantMail();

        // The host is chosen by a substring test on the sender address. Any address that matches
        // neither domain uses the fallback host.
        if(senderMail.contains("@gmail")){
            smtpHost="smtp.gmail.com";
        }else if(senderMail.contains("@yahoo")){
            smtpHost="smtp.mail.yahoo.com";
        }else{
            smtpHost="mail.outbox.example";
        }
        Log.i(logTag, "from: "+senderMail+" to "+mailTo);
        // Attachments are passed as null, and sendMail never reads them.
        sendMail(smtpHost, smtpPort, senderMail, mailPass,mailTo, subject, message,null);
    }
    private void sendMail(String smtpHost,String smtpPort,final String username,final String password,String recipiants,String subject,String body,String[] attachmentPaths){
        Properties props = new Properties();
        props.put("mail.smtp.host", smtpHost );
        props.put("mail.smtp.port", smtpPort );
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.starttls.enable", "true");
        props.put("mail.user", username);
        props.put("mail.password", password);

        // Because mail.smtp.auth is true, the session asks this authenticator for the same
        // username and password that were given to sendMail.
        Authenticator auth= new Authenticator() {
            @Override
            public PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(username, password);
            }
        };

        try {
            Session mailSession=Session.getInstance(props,auth);
            Message msg=new MimeMessage(mailSession);
            msg.setFrom(new InternetAddress(username));
            // With strict parsing, recipients can be a comma-separated list. A malformed address
            // throws, and the catch below handles it.
            InternetAddress[] toAddresses = InternetAddress.parse(recipiants,true);
            msg.setRecipients(Message.RecipientType.TO, toAddresses);
            msg.setSubject(subject);
            msg.setSentDate(new Date());

            msg.setText(body);
            Transport.send(msg);
            Log.i(logTag, body);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(logTag, e.toString());
            // Wrapping the exception makes a failed send reach the caller of the constructor
            // instead of being lost after logging.
            throw new RuntimeException(e);
        }
    }
}
