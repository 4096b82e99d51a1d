package com.ubnt.ac.ui.panels;

import org.passay.LengthRule;
import org.passay.PasswordData;
import org.passay.PasswordValidator;
import org.passay.RuleResult;
import org.passay.UsernameRule;

public class UIUtils
{
    /**
     * The admin account's password policy: at least 8 characters, and not containing the user name.
     */
    public static RuleResult getPasswordValidationResults(String userName, String password)
    {
        PasswordValidator validator = new PasswordValidator(new LengthRule(8, Integer.MAX_VALUE), new UsernameRule());
        return validator.validate(new PasswordData(userName, password));
    }
}
